/*
 * Timer task that hides its tooltip, requests a repaint and clears the popup's reference to the
 * task.
 */
package unnamed;

import java.util.TimerTask;

final class TooltipHideTask extends TimerTask {
  private final TooltipPopup owner;

  TooltipHideTask(TooltipPopup owner) {
    this.owner = owner;
  }

  public final void run() {
		owner.hide();
    ScreenManager.getInstance().requestRepaint();
    TooltipPopup.clearHideTask(owner);
	}
}
