/*
 * When fired, closes its HttpClient on a background thread, ending a POST that runs too long.
 */
package unnamed;

import java.util.TimerTask;

final class PostTimeoutTask extends TimerTask {
	private final HttpClient client;

	PostTimeoutTask(HttpClient httpClient) {
		this.client = httpClient;
	}

	public final void run() {
		this.client.closeInBackground();
	}
}
