/*
 * Runs one update check: UpdateClient posts the request and returns a parsed UpdateResponse. check
 * then either reports an outcome code to the listener or pushes an AlertModel whose UpdateCallback
 * later opens the download url, exits the MIDlet, or reports the state. splitParams breaks up the
 * ';'-separated control string for UpdateClient.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public final class UpdateChecker {
    private Hashtable params;
	private UpdateClient client;
	private Widget listener;
	
	public UpdateChecker(String url, Hashtable params, Widget listener) {
		this.listener = listener;
		this.params = params;
		this.client = new UpdateClient(url);
	}
	
	public final void check() {
		UpdateResponse response = null;
		if((response = this.client.request(params)) == null) {
			notifyListener((short) 4);
			return;
		}
		final UpdateResponse resp = response;
		final UpdateChecker checker = this;
		
		UpdateCallback callback = new UpdateCallback(checker, resp);
		
		// No update reports 1; an available update or a server message shows an alert instead,
		// while failure (4) or no parsed result (-1) reports 4.
		if(resp.state == 1) {
			checker.notifyListener((short) 1);
			return;
		} 		
		if(resp.state == 2) { 
			String string = "";
			// Blocking updates use alert options 11 and others use 10; every messageType shows the
			// same message.
			if(resp.blocking) {
				if(resp.messageType == 7) {
					string = resp.message;
					showMessage("", string, (byte)11, callback);
					return;
				}
				if(resp.messageType == 5) {
					string = resp.message;
					showMessage("", string, (byte)11, callback);
					return;
				}
				string = resp.message;
				showMessage("", string, (byte)11, callback);
				return;
			} 
			if(resp.messageType == 7) {
				showMessage("", resp.message, (byte)10, callback);
				return;
			}
			if(resp.messageType == 5) {					
					showMessage("", resp.message, (byte)10, callback);
					return;
			}
			showMessage("", resp.message, (byte)10, callback);
			return;
		} 
		if(resp.state == 3) {
			String string = "";
			if(resp.messageType == 7) {
				string = resp.message;
				showMessage("", string, (byte)11, callback);
				return;
			}
			if(resp.messageType == 5) {
				string = resp.message;
				showMessage("", string, (byte)11, callback);
				return;
			} 
			string = resp.message;
			showMessage("", string, (byte)11, callback);
			return;
		} 
		// Any other state ends the check with neither an alert nor a listener call.
		if((resp.state != 4 && resp.state != -1)) {
			return;
		}
		checker.notifyListener((short) 4);
		return;
	}
	
	private static void showMessage(String titleBarTitle, String message, byte options, Widget callback) {
		ScreenManager sm = ScreenManager.getInstance();
		AlertModel alert = new AlertModel(titleBarTitle, message, options, callback);
		sm.pushActivity(alert);
	}
	
	/**
	 * The listener must be a SplashLoginTask, or the cast throws ClassCastException.
	 */
	private void notifyListener(short mode) {
		((SplashLoginTask) this.listener).onUpdateChecked(mode);
	}
	
	/**
	 * destroyApp(true) runs before notifyDestroyed, and a MIDletStateChangeException from it does
	 * not stop the exit.
	 */
	private static void exitApp() {
		try {
			AppMidlet.instance.destroyApp(true);
        } catch ( MIDletStateChangeException _ex ) {}
        ((MIDlet)AppMidlet.instance).notifyDestroyed();
	}
	
	static void openUrlAndExit(String url) {
		UpdateClient.openUrl(url);
		exitApp();
	}
	
	static void exitNow() {
		exitApp();
	}
	
	static void notifyState(UpdateChecker _this, short state) {
		_this.notifyListener(state);
	}

	public UpdateChecker() {
	}
	
	// Splits a ';'-separated list into its parts.
	public static String[] splitParams(String params)
    {
        // Trace for "a;b;c": the loop adds a and b, and the final add takes c. "a;" yields a and
        // an empty string, and text with no ';' yields itself.
        StringList list = new StringList();
        int index = params.indexOf(';');
        int start = 0;
        for(; index - start >= 0; index = (start = index + 1) + params.substring(start).indexOf(';'))
        {
            list.add(params.substring(start, index));
        }

        list.add(params.substring(start));
        return list.toArray();
    }
}
