/*
 * When fired, closes its HttpClient on a background thread, ending a GET that outlasts its
 * timeout.
 */
package unnamed;

import java.util.TimerTask;

final class GetTimeoutTask extends TimerTask {
	private final HttpClient client;

	GetTimeoutTask(HttpClient httpClient) {
		this.client = httpClient;
	}

	public final void run() {
		this.client.closeInBackground();
	}
}
