/*
 * Confirmation callback: a result of 1 destroys the app, any other result does nothing, and a
 * refused state change is ignored.
 */
package unnamed;

import javax.microedition.midlet.MIDletStateChangeException;

final class ExitListener implements Widget {
	public final void setMode(int result) {
		if (result == 1) {
			try {
				AppMidlet.getInstance().destroyApp(true);
			} catch (MIDletStateChangeException e) {
			}
		}
	}

}
