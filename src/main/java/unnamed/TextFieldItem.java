/*
 * Editable, line-wrapped text field component. Key events go first to the current TextInput mode;
 * keys it leaves unhandled move the caret between wrapped lines or along a line, and any handled
 * change triggers layoutText, which rebuilds the wrapped layout, finds the caret's line and pixel
 * position and scrolls that line into view. paint repeats the layout whenever a setter has marked
 * the field dirty, then draws the skin, the text or the hint, and the caret line. While active, a
 * CursorBlinkTask toggles the caret through the static accessors at the end; when
 * LocaleUtil.isRussianLocale is set, editing goes to a TextEntryBox instead.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

public final class TextFieldItem
extends Component
implements Widget {
    private TextInput inputMode;
    private boolean enabled;
    /**
     * Index of the wrapped line holding the caret; segmentOffset is the caret's offset within that
     * line.
     */
    private int segmentIndex;
    private int segmentOffset;
    /**
     * First wrapped line shown; visibleSegments lines are drawn from it.
     */
    private int firstVisibleSegment;
    /**
     * Set when the editor's text may differ from textBuffer, so layoutText must rebuild it.
     */
    private boolean bufferChanged;
    /**
     * Set by the setters for size, position, padding, skins, a non-null hint and text; the next
     * paint then redoes the layout.
     */
    private boolean dirty;
    private TextLayout textBuffer;
    private Widget focusedSkin;
    private Widget idleSkin;
    private int visibleSegments;
    private TextMetrics textFont;
    private TextLayout hintBuffer;
    private TextMetrics symbolFont;
    /**
     * Line end offsets from the last layout; line i runs from lineEnds[i-1], or 0 for the first
     * line, to lineEnds[i].
     */
    private int[] lineEnds;
    /**
     * Screen position of the top of the caret, computed by layoutText.
     */
    private int cursorX;
    private int cursorY;
    private int leftPad;
    private int rightPad;
    private int topPad;
    private int bottomPad;
    private TimerTask blinkTask;
    private volatile boolean cursorVisible;
    /**
     * Set after a key press so that the next blink tick keeps the caret shown.
     */
    private boolean blinkPending;
    private Widget listener;

    public TextFieldItem(TextMetrics textMetrics) {
        this.textFont = textMetrics;
        this.symbolFont = this.textFont;
        this.inputMode = TextInput.createEditor();
        this.enabled = true;
        // Text length limit, also passed to the system text box.
        this.inputMode.maxLength = 4096;
        this.dirty = true;
        this.setFilter(new ScreenCommandHandler(this));
    }

    public final void setSymbolFont(TextMetrics textMetrics) {
        this.symbolFont = textMetrics;
    }

    public final void setSkins(short idleSkinId, short focusedSkinId, int width, int height) {
        this.focusedSkin = GraphicsFactory.createFrame(focusedSkinId, (short)-6, width, height);
        this.idleSkin = GraphicsFactory.createFrame(idleSkinId, (short)-6, width, height);
        this.width = width;
        this.height = height;
        this.dirty = true;
    }

    public final void setHint(String string) {
        if (string == null) {
            this.hintBuffer = null;
            return;
        }
        this.hintBuffer = new TextLayout(string);
        this.dirty = true;
    }

    public final void setPadding(int left, int right, int top, int bottom) {
        this.leftPad = left;
        this.rightPad = right;
        this.topPad = top;
        this.bottomPad = bottom;
        this.dirty = true;
    }

    @Override
    public final void setX(int n) {
        super.setX(n);
        this.dirty = true;
    }

    @Override
    public final void setY(int n) {
        super.setY(n);
        this.dirty = true;
    }

    public final void setHeight2(int n) {
        this.height = n;
        this.dirty = true;
    }

    public final void setWidth2(int n) {
        this.width = n;
        this.dirty = true;
    }

    private void fireChange() {
        Filter filter = this.getFilter();
        if (filter == null) return;
        filter.refresh();
    }

    private synchronized void startBlink() {
        // The caret is shown at once if hidden; blinkPending then stops the next tick from hiding
        // it.
        this.blinkPending = true;
        if (this.cursorVisible) return;
        this.cursorVisible = true;
        AppMidlet.canvas.requestRepaint();
    }

    private synchronized void scheduleBlink() {
        // With the flag set paint draws no caret, so no blink task is started.
        if (LocaleUtil.isRussianLocale) return;
        this.blinkTask = new CursorBlinkTask(this);
        TaskPool.scheduleRepeated(this.blinkTask, 100L, 800L);
    }

    private synchronized void stopBlink() {
        if (LocaleUtil.isRussianLocale) return;
        if (this.blinkTask != null) {
            this.blinkTask.cancel();
        }
        this.blinkPending = false;
        this.cursorVisible = false;
        this.blinkTask = null;
    }

    public final void paint(Graphics graphics) {
        if (this.dirty) {
            if (this.hintBuffer != null) {
                this.hintBuffer.setBreaks(HttpImageFetcher.breakLines(this.hintBuffer, new ProgressView(this.getWidth() - this.leftPad - this.rightPad), this.symbolFont).values);
            }
            // Example: height 40, top and bottom padding 4 each and an ascent of 16 give two
            // visible lines; the division truncates.
            this.visibleSegments = (this.getHeight() - this.topPad - this.bottomPad) / this.textFont.getAscent();
            this.layoutText();
            this.fireChange();
            this.dirty = false;
        }
        super.paint(graphics);
        if (this.focusedSkin != null) {
            if (this.isFocused()) {
                this.focusedSkin.paintAt(this.getX(), this.getY(), graphics);
            } else {
                this.idleSkin.paintAt(this.getX(), this.getY(), graphics);
            }
        }
        // An empty field shows the hint instead of the text
        if (this.inputMode.getTitle().length() <= 0 && this.hintBuffer != null) {
            LocalizedStrings.getLanguage();
            GlyphCache.drawLayout(graphics, this.hintBuffer, 0, this.visibleSegments, this.getX() + this.leftPad, this.getY() + this.topPad, this.getWidth() - this.leftPad - this.rightPad, (short)8, this.symbolFont, false);
        } else {
            LocalizedStrings.getLanguage();
            GlyphCache.drawLayout(graphics, this.textBuffer, this.firstVisibleSegment, this.visibleSegments, this.getX() + this.leftPad, this.getY() + this.topPad, this.getWidth() - this.leftPad - this.rightPad, (short)8, this.textFont, false);
        }
        if (this.cursorVisible && !LocaleUtil.isRussianLocale) {
            graphics.setColor(0);
            // The caret is a black vertical line from the top of the caret line, as long as the
            // font's descent.
            graphics.drawLine(this.cursorX, this.cursorY, this.cursorX, this.cursorY + this.textFont.getDescent());
        }
        if (this.isFocused()) {
            // Caret and tooltip popups that are open are placed against this field on each paint
            // while it has focus.
            if (CursorTextLine.getInstance().isVisible()) {
                CursorTextLine.getInstance().layout(this);
            }
            if (TooltipPopup.getInstance().isVisible()) {
                TooltipPopup.getInstance().positionNear(this);
            }
        }
    }

    public final int handleKey(int n) {
        int n2;
        TextFieldItem textFieldItem = this;
        // When a newly created editor reports a different mode from this field's, it takes over
        // and copies the old editor's state.
        if (TextInput.createEditor().getMode() != textFieldItem.inputMode.getMode()) {
            TextInput textInput = textFieldItem.inputMode;
            textFieldItem.inputMode = TextInput.createEditor();
            textFieldItem.inputMode.copyFrom(textInput);
        }
        if (!this.enabled) {
            return 0;
        }
        // With the flag set, the four navigation codes -1 to -4 are left to the caller and any
        // other key opens the system text box.
        if (LocaleUtil.isRussianLocale) {
            if (n != -1) {
                if (n != -2) {
                    if (n != -3) {
                        if (n != -4) {
                            this.openTextBox();
                            return 3;
                        }
                    }
                }
            }
            return 0;
        }
        // A zero result means the mode did not handle the key; the four navigation codes then move
        // between lines or along the line.
        if ((n2 = this.inputMode.handleKey(n)) == 0) {
            if (n == -1) {
                if (this.retreatSegment()) {
                    n2 = 3;
                }
            } else if (n == -2) {
                if (this.advanceSegment()) {
                    n2 = 3;
                }
            } else if (n == -3) {
                if (this.inputMode.moveLeft()) {
                    n2 = 3;
                }
            } else if (n == -4 && this.inputMode.moveRight()) {
                n2 = 3;
            }
        } else {
            this.bufferChanged = this.inputMode.isActive();
        }
        // On a flagged result the text is re-wrapped, the caret is shown and the filter is
        // refreshed.
        if (Component.hasFlag(n2)) {
            this.layoutText();
            this.startBlink();
            this.fireChange();
        }
        // The listener is told on every key, handled or not.
        if (this.listener != null) {
            this.listener.attachItem(this);
        }
        return n2;
    }

    private boolean advanceSegment() {
        if (this.segmentIndex < this.lineEnds.length - 1) {
            // Caret x relative to the text area, taken before the line changes.
            int n = this.cursorX - this.getX() - this.leftPad;
            ++this.segmentIndex;
            if (this.segmentIndex >= this.firstVisibleSegment + this.visibleSegments) {
                ++this.firstVisibleSegment;
            }
            this.segmentOffset = this.textFont.fitCount(this.textBuffer, this.lineEnds, this.segmentIndex, n);
            this.inputMode.caretPos = this.segmentOffset;
            if (this.segmentIndex > 0) {
                TextInput textInput = this.inputMode;
                textInput.caretPos += this.lineEnds[this.segmentIndex - 1];
            }
            return true;
        }
        return false;
    }

    /**
     * Mirror of advanceSegment for the previous line; returns false on the first line.
     */
    private boolean retreatSegment() {
        if (this.segmentIndex > 0) {
            int n = this.cursorX - this.getX() - this.leftPad;
            --this.segmentIndex;
            if (this.segmentIndex < this.firstVisibleSegment) {
                --this.firstVisibleSegment;
            }
            this.segmentOffset = this.textFont.fitCount(this.textBuffer, this.lineEnds, this.segmentIndex, n);
            this.inputMode.caretPos = this.segmentOffset;
            if (this.segmentIndex > 0) {
                TextInput textInput = this.inputMode;
                textInput.caretPos += this.lineEnds[this.segmentIndex - 1];
            }
            return true;
        }
        return false;
    }

    public final int keyRepeated(int n) {
        int n2;
        if (!this.enabled) {
            return 0;
        }
        // Unlike key presses, held -3 and -4 jump to the line start and end, and no change
        // notification is sent.
        if ((n2 = this.inputMode.keyRepeated(n)) == 0) {
            if (n == -1) {
                if (this.retreatSegment()) {
                    n2 = 3;
                }
            } else if (n == -2) {
                if (this.advanceSegment()) {
                    n2 = 3;
                }
            } else if (n == -3) {
                if (this.inputMode.moveToLineStart()) {
                    n2 = 3;
                }
            } else if (n == -4 && this.inputMode.moveToLineEnd()) {
                n2 = 3;
            }
        } else {
            this.bufferChanged = this.inputMode.isActive();
        }
        if (Component.hasFlag(n2)) {
            this.layoutText();
            this.startBlink();
        }
        if (this.listener != null) {
            this.listener.attachItem(this);
        }
        return n2;
    }

    public final int keyReleased(int n) {
        if (!this.enabled) {
            return 0;
        }
        // Only bit 1 of the mode's result decides whether the release changed anything.
        if ((this.inputMode.keyReleased(n) & 1) > 0) {
            this.bufferChanged = this.inputMode.isActive();
            this.layoutText();
            this.startBlink();
            this.fireChange();
            return 3;
        }
        return 0;
    }

    public final String getTitle() {
        return this.inputMode.getTitle();
    }

    public final void setTitle(String string) {
        this.inputMode.setTitle(string);
        this.textBuffer = new TextLayout(string);
        // Scroll and caret line restart at the top; dirty makes the next paint re-wrap the new
        // text.
        this.firstVisibleSegment = 0;
        this.segmentIndex = 0;
        this.bufferChanged = true;
        this.dirty = true;
        if (this.listener == null) return;
        this.listener.attachItem(this);
    }

    private void layoutText() {
        // textBuffer is rebuilt from the editor only when the text may have changed, but the lines
        // are broken again on every call.
        if (this.bufferChanged || this.textBuffer == null) {
            this.textBuffer = new TextLayout(this.inputMode.getTitle());
            this.bufferChanged = false;
        }
        this.lineEnds = HttpImageFetcher.breakLines(this.textBuffer, new ProgressView(this.getWidth() - this.leftPad - this.rightPad), this.textFont).values;
        this.textBuffer.setBreaks(this.lineEnds);
        // Find the line that holds the caret
        for (this.segmentIndex = this.lineEnds.length - 1; this.segmentIndex > 0 && this.inputMode.caretPos <= this.lineEnds[this.segmentIndex - 1]; --this.segmentIndex) {
        }
        if (this.segmentIndex > 0) {
            this.segmentOffset = this.inputMode.caretPos - this.lineEnds[this.segmentIndex - 1];
        } else {
            this.segmentOffset = this.inputMode.caretPos;
        }
        // Scroll so that the caret line is visible
        while (this.segmentIndex < this.firstVisibleSegment) {
            // Each loop moves the window one line at a time until the caret line lies between
            // firstVisibleSegment and firstVisibleSegment + visibleSegments - 1.
            --this.firstVisibleSegment;
        }
        while (this.segmentIndex >= this.firstVisibleSegment + this.visibleSegments) {
            ++this.firstVisibleSegment;
        }
        this.cursorY = this.getY() + this.topPad;
        this.cursorY += this.textFont.getAscent() * (this.segmentIndex - this.firstVisibleSegment);
        LocalizedStrings.getLanguage();
        this.cursorX = this.getX() + this.leftPad;
        TextFieldItem textFieldItem = this;
        // cursorX adds the pixel width of the characters from the start of the caret's line up to
        // the caret.
        textFieldItem.cursorX += (textFieldItem.segmentIndex == 0 ? this.textFont.rangeWidth(this.textBuffer, 0, this.segmentOffset) : this.textFont.rangeWidth(this.textBuffer, this.lineEnds[this.segmentIndex - 1], this.lineEnds[this.segmentIndex - 1] + this.segmentOffset));
    }

    protected final void onActiveChanged(boolean bl) {
        // Gaining activity starts blinking; losing it stops blinking and hides both shared popups.
        if (bl) {
            this.scheduleBlink();
            return;
        }
        this.stopBlink();
        CursorTextLine.getInstance().hide();
        TooltipPopup.getInstance().hide();
    }

    private void openTextBox() {
        // Constraints 0 and the field's length limit are passed with the current text; OK writes
        // back through setTitle.
        new TextEntryBox(this, 0, this.inputMode.maxLength, this.inputMode.getTitle()).show();
    }

    public final void setListener(Widget widget) {
        this.listener = widget;
    }

    @Override
    protected final void release(boolean bl) {
        // Only a true argument drops the editor and listener references.
        if (!bl) return;
        this.inputMode = null;
        this.listener = null;
    }

    @Override
    protected final void onPrepare() {
        super.onPrepare();
        TextFieldItem textFieldItem = this;
        // With the flag set, preparing the field opens the system text box straight away.
        if (!LocaleUtil.isRussianLocale) return;
        textFieldItem.openTextBox();
    }

    /**
     * Static accessors let CursorBlinkTask read and write the blink state; clearBlinkPending
     * always returns false and setCursorVisible returns the value it stored.
     */
    static boolean isBlinkPending(TextFieldItem textFieldItem) {
        return textFieldItem.blinkPending;
    }

    static boolean clearBlinkPending(TextFieldItem textFieldItem) {
        textFieldItem.blinkPending = false;
        return false;
    }

    static boolean isCursorVisible(TextFieldItem textFieldItem) {
        return textFieldItem.cursorVisible;
    }

    static boolean setCursorVisible(TextFieldItem textFieldItem, boolean bl) {
        textFieldItem.cursorVisible = bl;
        return bl;
    }
}
