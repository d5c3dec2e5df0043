package unnamed;

import java.util.TimerTask;

/**
 * Timeout task for finalizing a pending character selection.
 * After a delay, the selected character is committed
 * and the hint popup is dismissed.
 */
final class TimeoutTask extends TimerTask {
  private final MultiTapEditor owner;

  /**
   * Creates a new TimeoutTask associated with the given editor.
   */
  TimeoutTask(MultiTapEditor owner) {
    this.owner = owner;
  }

  /** Finalizes the pending character selection and clears the timer. */
  public final void run() {
    owner.finishPending();
    MultiTapEditor.clearTimeout(owner);
  }
}
