/*
 * Text entry component that keeps an editable TextInput buffer, a rendered TextLayout and a window
 * of visible character indices. Each key event goes to the buffer first. When the resulting event
 * bits include 2, the window is fitted again, the caret offset is measured again, the caret is
 * shown and the command filter is refreshed. In password modes an inserted character goes to
 * PasswordMasker.revealChar, while other edits mask the whole field. BlinkTask and RevealTask
 * reach the private state through the static accessors at the end. When LocaleUtil.isRussianLocale
 * is set, editing moves to a native text box.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

public final class TextFieldView extends Component implements Widget {
	private int mode;
	private PasswordMasker passwordMask;

	private Widget listener;

	private TextInput buffer;

	private Widget content, focusedContent;

	private Widget passwordContent;

	private boolean password = false;

	// text field states

	private TextMetrics baseStyle, normalStyle, style, currentStyle;

	// visible part of the text, as character indices
	private int viewStart, viewEnd;

	public TextFieldView(int mode, TextMetrics style) {
		this.mode = mode;

		// Modes 1, 3 and 5 use the editor buffer without newlines, and modes 2 and 4 use the
		// alternate buffer; 3 and 4 also turn on password masking. Any other mode throws.
		switch (mode) {
		case 1:
			buffer = TextInput.createEditor();
			buffer.setExcludedChars("\n");
			break;

		case 2:
			buffer = TextInput.createAlternate();
			break;

		case 3:
			buffer = TextInput.createEditor();
			buffer.setExcludedChars("\n");
			passwordMask = new PasswordMasker();
			password = true;
			break;

		case 5:
			buffer = TextInput.createEditor();
			buffer.setExcludedChars("\n");
			break;

		case 4:
			buffer = TextInput.createAlternate();
			passwordMask = new PasswordMasker();
			password = true;
			break;

		default:
			throw new IllegalArgumentException("Not a valid text field mode");
		}

		// set up state
		this.baseStyle = style;
		this.normalStyle = style;
		this.style = style;
		currentStyle = style;
		// The text starts empty rather than null, so paint and updateWindow work before any title
		// is set.
		text = TextLayout.EMPTY;

		// The handler turns its command into key code -8 calls on this field.
		super.setFilter(new ScreenCommandHandler(this));
	}

	public final void setStyle(TextMetrics style) {
		this.style = style;
	}

	/**
	 * Must run before paint, which draws content or focusedContent; the field's size is taken from
	 * content.
	 */
	public final void bind(Widget content, Widget focusedContent) {
		this.focusedContent = focusedContent;
		this.content = content;
		// Password fields draw the same focused widget as ordinary fields.
		this.passwordContent = this.focusedContent;
		width = this.content.getWidth();
		height = this.content.getHeight();
	}

	private TextLayout hint = null;

	public final void setHint(final String hint) {
		this.hint = new TextLayout(hint);
	}

	private TextLayout text = null;

	/**
	 * Gaining focus switches to normalStyle, shows the tooltip for the buffer's case mode and
	 * starts blinking. Losing focus undoes each step and masks any password text.
	 */
	protected final void onActiveChanged(boolean isFocused) {
		if (isFocused) {
			// set state properties

			currentStyle = this.normalStyle;

			TooltipPopup.getInstance().setKind(buffer.getCaseMode());
			TooltipPopup.getInstance().show();
			startBlink();
		} else {
			// set state properties
			currentStyle = this.baseStyle;

			stopBlink();

			CursorTextLine.getInstance().hide();

			TooltipPopup.getInstance().hide();

			if (password) {
				passwordMask.maskField(this);
			}
		}
	}

	// animation state

	private TimerTask blinkTask;

	private volatile boolean caretVisible;

	private volatile boolean dirty;

	/**
	 * marks the caret as moved and shows it at once
	 */
	private synchronized void requestRepaint() {
		// Setting dirty makes the next BlinkTask tick keep the caret on instead of toggling it.
		dirty = true;

		if (!caretVisible) {
			caretVisible = true;
			AppMidlet.canvas.requestRepaint();
		}
	}

	/**
	 * The first blink comes after 100 ms, then one every 800 ms. Under the Russian locale both
	 * start and stop return early, so the blink task is never created there.
	 */
	private synchronized void startBlink() {
		if (LocaleUtil.isRussianLocale) {
			return;
		}

		blinkTask = new BlinkTask(this);
		TaskPool.scheduleRepeated(blinkTask, 100, 800);
	}

	private synchronized void stopBlink() {
		if (LocaleUtil.isRussianLocale) {
			return;
		}

		if (blinkTask != null) {
			blinkTask.cancel();
		}

		// Clearing both flags stops paint from drawing the caret until blinking starts again.
		dirty = false;
		caretVisible = false;
		blinkTask = null;
	}

	private int caretX;

	public final void paint(Graphics g) {
		super.paint(g);
		final int h = getHeight();

		LocalizedStrings.getLanguage();
		final int textLeftPadding = 5;
		final int textFieldX = 0 + textLeftPadding + getX();
		// Centers the line vertically using the descent as line height; for example, a height of
		// 30 with descent 10 gives an offset of 10.
		final int textFieldY = 0 + getY() + (h - currentStyle.getDescent() >> 1);

		if (isFocused()) {
			if (this.password) {
				this.passwordContent.paintAt(getX(), getY(), g);
			} else {
				this.focusedContent.paintAt(getX(), getY(), g);
			}
		} else {
			this.content.paintAt(getX(), getY(), g);
		}

		// The caret is a black vertical line one descent tall, at caretX measured from the text's
		// left edge.
		if (caretVisible && !LocaleUtil.isRussianLocale) {
			g.setColor(0);
			final int caretYInset = (currentStyle.getAscent() - currentStyle.getDescent() >> 1);
			final int y1 = textFieldY + caretYInset;

			LocalizedStrings.getLanguage();
			final int x1 = caretX + textFieldX;

			g.drawLine(x1, y1, x1, y1 + currentStyle.getDescent());
		}

		// draw text field contents
		if (text.getLength() > 0 || hint == null) {
			GlyphCache.drawTextRange(g, text, 0, viewStart, viewEnd, textFieldX, textFieldY, currentStyle);
		} else if (hint != null) {
			GlyphCache.drawText(g, hint, textFieldX, textFieldY, style);
		}

		// Popups are placed after the field is drawn, so their position uses this frame's layout.
		if (isFocused()) { // after elements have been drawn
			if (CursorTextLine.getInstance().isVisible()) {
				CursorTextLine.getInstance().layout(this);
			}
			if (TooltipPopup.getInstance().isVisible()) {
				TooltipPopup.getInstance().positionNear(this);
			}
		}
	}

	private void updateWindow() {
		// available width minus the padding
		final int w = this.width - 10;

		// -1 marks that no width has been measured yet.
		int totalWidth = -1;

		// clamp the window end to the text length
		this.viewEnd = Math.min(this.viewEnd, this.text.getLength());

		// shift back
		while (this.buffer.caretPos < this.viewStart) {
			this.viewStart--;
		}

		// extend to the caret, trimming from the front
		while (this.buffer.caretPos > this.viewEnd) {
			this.viewEnd++;
			while ((totalWidth = currentStyle.rangeWidth(
					this.text, this.viewStart, this.viewEnd)) > w) {
				this.viewStart++;
			}
		}

		if (totalWidth < 0) {
			totalWidth = currentStyle.rangeWidth(this.text, this.viewStart,
					this.viewEnd);
		}

		// shift forward
		while (totalWidth <= w && this.text.getLength() > this.viewEnd) {
			this.viewEnd++;
			totalWidth = currentStyle.rangeWidth(this.text, this.viewStart,
					this.viewEnd);
		}

		// trim down from back
		while (totalWidth > w) {
			this.viewEnd--;
			totalWidth = currentStyle.rangeWidth(this.text, this.viewStart,
					this.viewEnd);
		}
	}

	/**
	 * assume that View window is updated Coord of 'caretX' is relative to View
	 */
	private void updateCaret() {
		LocalizedStrings.getLanguage();
		// The offset is in pixels from the window start and becomes absolute in paint.
		caretX = currentStyle.rangeWidth(text, viewStart, buffer.caretPos);
	}

	/**
	 * @return the events caused by the key
	 */
	public final int handleKey(final int keyCode) {
		// A fresh buffer of the kind this mode expects, used only to compare modes.
		final TextInput expected;
		switch (mode) {
		case 1:
			expected = TextInput.createEditor();
			break;
		case 2:
			expected = TextInput.createAlternate();
			break;
		case 3:
			expected = TextInput.createEditor();
			break;
		case 4:
			expected = TextInput.createAlternate();
			break;
		case 5:
			expected = TextInput.createEditor();
			break;
		default:
			throw new IllegalArgumentException("Not a valid text field mode");
		}
		// If the buffer's mode changed, a fresh buffer of the mode's kind takes over the old
		// buffer's content.
		if (expected.getMode() != this.buffer.getMode()) {
			final TextInput old = this.buffer;

			switch (mode) {
			case 1:
				this.buffer = TextInput.createEditor();
				break;
			case 2:
				this.buffer = TextInput.createAlternate();
				break;
			case 3:
				this.buffer = TextInput.createEditor();
				break;
			case 4:
				this.buffer = TextInput.createAlternate();
				break;
			case 5:
				this.buffer = TextInput.createEditor();
				break;
			default:
				throw new IllegalArgumentException("Not a valid text field mode");
			}

			this.buffer.copyFrom(old);
		}

		int newEvents;

		if (LocaleUtil.isRussianLocale) {
			// key codes -1 to -4 stay in the field, any other key opens the native text box
			if (keyCode != -1 && keyCode != -2 && keyCode != -3 && keyCode != -4) {
				this.showInputMethod();
				return 3;
			} else {
				return 0;
			}
		} else if ((newEvents = this.buffer.handleKey(keyCode)) == 0) {
			if (keyCode == -3) {
				if (this.buffer.moveLeft()) {
					newEvents = 3;
				} else {
					newEvents = 0;
				}
			} else if (keyCode == -4) {
				if (this.buffer.moveRight()) {
					newEvents = 3;
				} else {
					newEvents = 0;
				}
			}
		} else {
			// Insertions in password fields are revealed; other edits mask the whole text, and
			// only deletions notify the listener.
			if (this.password) {
				if (this.buffer.isCharInserted()) {
					this.passwordMask.revealChar(this);
					fireChanged();
				} else {
					this.passwordMask.maskField(this);
					if (this.buffer.isCharDeleted()) {
						fireChanged();
					}
				}
			} else if (this.buffer.isCharInserted() || this.buffer.isCharDeleted()) {
				// Plain fields rebuild the displayed layout from the buffer after every insert or
				// delete.
				this.text = new TextLayout(this.buffer.getTitle());

				fireChanged();
			}
		}

		// The window must be fitted before the caret is measured, since caretX is taken from
		// viewStart.
		if ((newEvents & 0x2) > 0) {
			updateWindow();
			updateCaret();
			requestRepaint();
			refreshCommands();
		}
		return newEvents;
	}

	public final int keyRepeated(int keyCode) {
		int newEvents;

		// Bit 1 from the buffer marks an edit. Otherwise a held left key jumps to the start, a
		// held right key jumps to the end, and any other key keeps the buffer's result.
		if (((newEvents = this.buffer.keyRepeated(keyCode)) & 1) > 0) {
			if (this.password) {
				if (this.buffer.isCharInserted()) {
					this.passwordMask.revealChar(this);
					fireChanged();
				} else {
					this.passwordMask.maskField(this);
					if (this.buffer.isCharDeleted()) {
						fireChanged();
					}
				}
			} else if (this.buffer.isCharInserted() || this.buffer.isCharDeleted()) {
				this.text = new TextLayout(buffer.getTitle());
				fireChanged();
			}
		} else {
			if (keyCode == -3) {
				// jump to the start of the text
				final TextInput buffer2 = this.buffer;
				final boolean moved;
				if (buffer2.caretPos > 0) {
					buffer2.caretPos = 0;
					moved = true;
				} else {
					moved = false;
				}

				if (moved) {
					newEvents = 3;
				} else {
					newEvents = 0;
				}
			} else {
				if (keyCode == -4) {
					if (this.buffer.moveToEnd()) {
						newEvents = 3;
					} else {
						newEvents = 0;
					}
				}
			}
		}

		if ((newEvents & 0x2) > 0) {
			updateWindow();
			updateCaret();

			requestRepaint();
			refreshCommands();
		}
		return newEvents;
	}

	public final int keyReleased(int keyCode) {
		int newEvents;
		// Unlike the other key paths, the window, caret, repaint and commands are refreshed
		// whenever bit 1 is set, with no check of bit 2.
		if (((newEvents = this.buffer.keyReleased(keyCode)) & 1) > 0) {
			if (this.password) {
				if (this.buffer.isCharInserted()) {
					this.passwordMask.revealChar(this);
					fireChanged();
				} else {
					this.passwordMask.maskField(this);
					if (this.buffer.isCharDeleted()) {
						fireChanged();
					}
				}
			} else if (this.buffer.isCharInserted() || this.buffer.isCharDeleted()) {
				this.text = new TextLayout(this.buffer.getTitle());

				fireChanged();
			}

			updateWindow();
			updateCaret();

			requestRepaint();
			this.refreshCommands();
		}

		return newEvents;
	}

	private void refreshCommands() {
		// refresh does nothing unless the filter is active.
		final Filter sc = this.getFilter();
		if (sc != null) {
			sc.refresh();
		}
	}

	private void fireChanged() {
		// Changes are reported through the listener's attachItem; with no listener set, nothing
		// happens.
		if (this.listener != null) {
			this.listener.attachItem(this);
		}
	}

	public final void setTitle(final String value) {
		// The layout is rebuilt only when the value differs, but the listener is notified every
		// time, even when the value is unchanged.
		if (!this.buffer.getTitle().equals(value)) {
			this.buffer.setTitle(value);
			if (this.password) {
				this.text = PasswordMasker.maskAll(this.buffer);
			} else
				this.text = new TextLayout(value);

			updateWindow();
			updateCaret();
			refreshCommands();
		}

		this.fireChanged();
	}

	public final String getTitle() {
		return this.buffer.getTitle();
	}

	public final void setListener(Widget listener) {
		this.listener = listener;
	}

	private void showInputMethod() {
		int constraints;

		// constraint flags for the native text box
		if (this.mode == 3) {
			constraints = TextField.PASSWORD;
		} else if (this.mode == 5) {
			constraints = TextField.EMAILADDR;
		} else if (this.mode == 4) {
			constraints = TextField.PASSWORD | TextField.NUMERIC;
		} else if (this.mode == 2) {
			constraints = TextField.NUMERIC;
		} else {
			constraints = TextField.ANY;
		}

		// The native box gets the buffer's length limit and current text, and reports back to this
		// field.
		new TextEntryBox(this, constraints, buffer.maxLength, buffer.getTitle()).show();
	}

	protected final void release(boolean isFinished) {
		// Only a final release drops the buffer and listener; after that, key handling and
		// getTitle have no buffer.
		if (isFinished) {
			// cleanup object references

			this.buffer = null;
			this.listener = null;
		}
	}

	protected final void onPrepare() {
		super.onPrepare();
		// Under the Russian locale the native text box opens as soon as the field is prepared.
		if (LocaleUtil.isRussianLocale) {
			this.showInputMethod();
		}
	}

	/**
	 * These static accessors give BlinkTask and RevealTask access to private fields; clearDirty
	 * always returns false, and setCaretVisible returns its argument.
	 */
	static boolean isDirty(TextFieldView view) {
		return view.dirty;
	}

	static boolean clearDirty(TextFieldView view) {
		view.dirty = false;
		return false;
	}

	static boolean isCaretVisible(TextFieldView view) {
		return view.caretVisible;
	}

	static boolean setCaretVisible(TextFieldView view, boolean visible) {
		view.caretVisible = visible;
		return visible;
	}

	static TextLayout setTextValue(TextFieldView view, TextLayout text) {
		view.text = text;
		return text;
	}

	static TextInput getBuffer(TextFieldView view) {
		return view.buffer;
	}

	static void refreshCaret(TextFieldView view) {
		view.updateCaret();
	}

}
