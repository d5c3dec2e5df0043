/*
 * Wraps a MIDP TextBox as a one-shot text entry screen. show() makes it the current display, and
 * commandAction passes the typed text to the sink only for the confirm command, then always
 * returns the display to App.animator.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * A MIDP TextBox-based editor that acts as a modal text input dialog.
 * When the user confirms, the text is delivered to the TextSink.
 */
final class EditorTextBox extends TextBox implements CommandListener {

  private TextSink sink;
  private final Command confirmCommand;
  private final Command cancelCommand;

  public EditorTextBox(TextSink sink, int inputType, int maxChars, String initialText) {
    // TextBox takes (title, text, maxSize, constraints), so inputType becomes the input
    // constraints.
    super("", initialText, maxChars, inputType);
    // In MIDP, command type 4 is OK and type 2 is BACK, both at priority 1.
    this.confirmCommand = new Command(ap.getString((short)(-22)), 4, 1);
    this.cancelCommand = new Command(ap.getString((short)(-23)), 2, 1);
    this.sink = sink;
    this.addCommand(this.confirmCommand);
    this.addCommand(this.cancelCommand);
    this.setCommandListener(this);
  }

  final void show() {
    Display.getDisplay(App.getMidlet()).setCurrent(this);
  }

  public final void commandAction(final Command cmd, final Displayable display) {
    if (cmd.equals(this.confirmCommand)) {
      this.sink.accept(this.getString());
    }
    // This also runs on cancel, so either command leaves this screen without the sink hearing of a
    // cancel.
    Display.getDisplay(App.getMidlet()).setCurrent(App.animator);
  }
}
