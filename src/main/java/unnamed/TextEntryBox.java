/*
 * Full-screen system text box with OK and back commands, used to edit a widget's text outside the
 * canvas; OK passes the typed text to the widget's setTitle, and either command returns the
 * display to the app canvas.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

final class TextEntryBox
extends TextBox
implements CommandListener {
    private Widget listener;
    private final Command okCommand = new Command(LocalizedStrings.getString((short)-22), Command.OK, 1);
    private final Command cancelCommand = new Command(LocalizedStrings.getString((short)-23), Command.BACK, 1);

    public TextEntryBox(Widget widget, int constraints, int maxSize, String string) {
        // The platform text box rejects an initial text longer than maxSize.
        super("", string, maxSize, constraints);
        this.listener = widget;
        this.addCommand(this.okCommand);
        this.addCommand(this.cancelCommand);
        this.setCommandListener(this);
    }

    final void show() {
        Display.getDisplay(AppMidlet.getInstance()).setCurrent(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command.equals(this.okCommand)) {
            this.listener.setTitle(this.getString());
        }
        Display.getDisplay(AppMidlet.getInstance()).setCurrent(AppMidlet.canvas);
    }
}
