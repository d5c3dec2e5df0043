/*
 * Timer task that advances an ImageUtil counter by one step on each run and hands the owner to the
 * listener through setData. It does nothing while the owner's pause flag is set, and for mode 2 it
 * stops the owner once the last step is reached.
 */
package unnamed;

import java.util.TimerTask;

final class TickTask extends TimerTask {
    private final Widget listener;
    private final ImageUtil owner;
    TickTask(final ImageUtil owner, final Widget listener) {
        this.owner = owner;
        this.listener = listener;
    }
    public final void run() {
        // While paused, runs still happen but change nothing and tell no one.
        if (!ImageUtil.isPaused(owner)) {
            // Mode 2 stops once counter is at least limit - 1; stop cancels this task and resets
            // the counter to 0.
            if (ImageUtil.getMode(owner) == 2
                    && ImageUtil.getCount(owner) >= ImageUtil.getLimit(owner) - 1) {
                // a run in mode 2 stops at its last step
                owner.stop();
            } else {
                // The listener is told after each advance, or never if it is null.
                ImageUtil.tickFrom(owner);
                if (listener != null) {
                    listener.setData(owner);
                }
            }
        }
    }
}
