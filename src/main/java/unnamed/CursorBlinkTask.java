/*
 * Timer task that flips a text field's cursor flag on each tick and repaints, but right after a
 * key press it only forces the cursor on.
 */
package unnamed;

import java.util.TimerTask;

final class CursorBlinkTask
extends TimerTask {
    private boolean blinkOn;
    private final TextFieldItem owner;

    CursorBlinkTask(TextFieldItem textFieldItem) {
        this.owner = textFieldItem;
    }

    public final synchronized void run() {
        // After a key press the cursor stays shown for one tick
        if (TextFieldItem.isBlinkPending(this.owner)) {
            TextFieldItem.clearBlinkPending(this.owner);
            if (!TextFieldItem.isCursorVisible(this.owner)) {
                TextFieldItem.setCursorVisible(this.owner, true);
                AppMidlet.canvas.requestRepaint();
            }
            // Resetting to false makes the next tick turn the cursor on again, so after a key
            // press the cursor hides only on the second tick.
            this.blinkOn = false;
            return;
        }
        this.blinkOn = !this.blinkOn;
        TextFieldItem.setCursorVisible(this.owner, this.blinkOn);
        AppMidlet.canvas.requestRepaint();
    }
}
