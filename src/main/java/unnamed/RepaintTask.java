/*
 * Timer callback from scheduleRepaint. It requests one repaint and clears the pending flag under
 * the shared lock, so another delayed repaint can then be scheduled.
 */
package unnamed;

import java.util.TimerTask;

final class RepaintTask extends TimerTask
{
    private final ScreenManager owner;
    
    RepaintTask(final ScreenManager owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        synchronized (this.owner.lock) {
            if (this.owner.timerPending) {
                this.owner.timerPending = false;
                this.owner.requestRepaint();
            }
        }
    }
}
