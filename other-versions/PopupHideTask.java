package unnamed;

import java.util.TimerTask;

/** Timer task that hides a HintPopup after display timeout.
 */
final class PopupHideTask extends TimerTask
{
  private final HintPopup owner;

  PopupHideTask(final HintPopup owner) {
    this.owner = owner;
  }

  /** Hides the popup view and triggers a screen refresh. */
  public final void run() {
    this.owner.hide();
    AnimationHost.getInstance().refresh();
    HintPopup.clearHideTask(this.owner);
  }
}
