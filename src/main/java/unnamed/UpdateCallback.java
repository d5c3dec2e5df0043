/*
 * Reacts through setMode to the alert that UpdateChecker.check shows, either leaving the
 * application or passing a state back to the checker's listener.
 */
package unnamed;

final class UpdateCallback implements Widget {

	private final UpdateChecker checker;
	private UpdateResponse response;

	public UpdateCallback(UpdateChecker _this, UpdateResponse response) {
		this.checker = _this;
		this.response = response;
	}

	public final void setMode(int n) {
		// With an update available, n of 1 or 4 opens its url and exits; any other n exits if
		// blocking, or else reports the state.
		if((this.response.state == 2) && (n == 1 || n == 4)) {
			UpdateChecker.openUrlAndExit(this.response.url);
			return;
		}
		if(!this.response.blocking) {
			short stateVal;
			switch (response.state) {
				case 1:
					stateVal = 1;
					break;
				case 2:
					stateVal = 2;
					break;
				case 3:
					stateVal = 3;
					break;
				default:
					stateVal = 4;
					break;
			}
			UpdateChecker.notifyState(this.checker, stateVal);
			return;
		}
		UpdateChecker.exitNow();
	}
}
