/*
 * Timer callback that flags a running, uncancelled BackgroundTask as timed out, then interrupts
 * it.
 */
package unnamed;

import java.util.TimerTask;

final class TaskTimerAdapter extends TimerTask {

    TaskTimerAdapter(BackgroundTask task) {
        this.task = task;
    }

    public final void run() {
        // The flags are checked and set under the task's lock, and finished or cancelled tasks are
        // skipped.
        synchronized (this.task.lock) {
            if (this.task.running && !this.task.cancelRequested) {
                this.task.timedOut = true;
            } else {
                return;
            }
        }

        BackgroundTask.interruptFrom(this.task);
    }

    private final BackgroundTask task;
}
