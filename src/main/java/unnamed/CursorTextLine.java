/*
 * Single shared foreground widget that shows the text around the caret as one line: the text
 * before the caret, then the caret character between two spaces in the symbol font, then the text
 * after it. setText measures the line, shortens it until it fits the screen and registers the
 * widget with the screen manager; layout places it under a component; paint draws it; hide removes
 * it and repaints. setFonts, initCursor and initPadding must run before setText, since it reads
 * the fonts, the background widget and both gaps.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CursorTextLine
implements Widget {
    private static CursorTextLine instance = new CursorTextLine();
    private static TextMetrics textFont;
    private static TextMetrics symbolFont;
    /**
     * Background widget shared by every call; setText replaces it with one from getChild at the
     * current line width.
     */
    private static Widget cursor;
    private String text;
    private int cursorIndex;
    private String prefix;
    private String suffix;
    private int totalWidth;
    private int drawX;
    private int drawY;
    private int textX;
    private int baselineY;
    private int textBaseline;
    private boolean visible;
    private static int leftGap;
    private static int rightGap;

    public static CursorTextLine getInstance() {
        return instance;
    }

    private CursorTextLine() {
    }

    public static void setFonts(TextMetrics textMetrics, TextMetrics symbolMetrics) {
        textFont = textMetrics;
        symbolFont = symbolMetrics;
    }

    public static void initCursor() {
        cursor = GraphicsFactory.createCachedSprite((short)22, -1, -1);
    }

    public static void initPadding() {
        leftGap = 6;
        rightGap = 6;
    }

    /**
     * cursorIndex must lie inside chars, since the cursor character is read with charAt and the
     * suffix starts one past it.
     */
    final synchronized void setText(char[] chars, int cursorIndex) {
        this.text = new String(chars);
        this.cursorIndex = cursorIndex;
        this.prefix = this.text.substring(0, this.cursorIndex);
        this.suffix = this.text.substring(this.prefix.length() + 1);
        this.totalWidth = leftGap + rightGap;
        if (this.prefix.length() > 0) {
            this.totalWidth += textFont.stringWidth(this.prefix) + textFont.getSpacing();
        }
        this.totalWidth += symbolFont.charAdvance(this.text.charAt(this.cursorIndex));
        // Two space advances plus three spacings account for the spaces and gaps paint draws
        // around the cursor character, so this sum must change together with paint.
        this.totalWidth += (symbolFont.charAdvance(' ') << 1) + symbolFont.getSpacing() * 3;
        if (this.suffix.length() > 0) {
            this.totalWidth += textFont.stringWidth(this.suffix) + symbolFont.getSpacing();
        }
        // Too wide for the screen: drop one character and try again
        if (this.totalWidth > ScreenManager.getInstance().getWidth()) {
            // Example: six characters with the cursor at 3 that are too wide become the last five
            // with the cursor at 2, so the caret character stays in the line; with the cursor at 0
            // the last character is dropped instead.
            char[] shorter = new char[chars.length - 1];
            if (cursorIndex > 0) {
                System.arraycopy(chars, 1, shorter, 0, shorter.length);
                --cursorIndex;
            } else {
                System.arraycopy(chars, 0, shorter, 0, shorter.length);
            }
            this.setText(shorter, cursorIndex);
            return;
        }
        cursor = cursor.getChild(this.totalWidth, cursor.getHeight());
        ScreenManager.getInstance().addForeground(this);
        this.visible = true;
    }

    public final void paint(Graphics graphics) {
        if (!this.visible) return;
        cursor.paintAt(this.drawX, this.drawY, graphics);
        int n = this.textX;
        if (this.prefix.length() > 0) {
            n = GlyphCache.drawString(graphics, this.prefix, n, this.textBaseline, textFont) + textFont.getSpacing();
        }
        int n2 = n + symbolFont.drawChar(graphics, ' ', n, this.baselineY) + symbolFont.getSpacing();
        n2 += symbolFont.drawChar(graphics, this.text.charAt(this.cursorIndex), n2, this.baselineY) + symbolFont.getSpacing();
        GlyphCache.drawString(graphics, this.suffix, n2 += symbolFont.drawChar(graphics, ' ', n2, this.baselineY) + symbolFont.getSpacing(), this.textBaseline, textFont);
    }

    final synchronized void hide() {
        if (!this.visible) return;
        this.visible = false;
        ScreenManager.getInstance().removeForeground(this);
        AppMidlet.canvas.requestRepaint();
    }

    final synchronized boolean isVisible() {
        return this.visible;
    }

    public final void layout(Component component) {
        int n = component.getScreenX() + (component.getWidth() - this.totalWidth >> 1);
        int n2 = component.getScreenY() + component.getHeight();
        if (n2 + cursor.getHeight() > ScreenManager.getInstance().getHeight()) {
            n2 = ScreenManager.getInstance().getHeight() - cursor.getHeight() - 2;
        }
        this.drawX = Math.min(Math.max(0, n), AppMidlet.canvas.getWidth() - this.totalWidth);
        this.drawY = n2;
        this.textX = this.drawX + leftGap;
        int n3 = this.drawY + (cursor.getHeight() >> 1);
        // Each baseline sits half an ascent above the background's vertical middle, so each font's
        // text is centred in it.
        this.baselineY = n3 - (symbolFont.getAscent() >> 1);
        this.textBaseline = n3 - (textFont.getAscent() >> 1);
    }
}
