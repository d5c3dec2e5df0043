/*
 * Runs HttpClient.close on its own thread so the caller need not wait.
 */
package unnamed;

final class CloseThread extends Thread {
	private final HttpClient client;

	CloseThread(HttpClient httpClient) {
		this.client = httpClient;
	}

	public final void run() {
		this.client.close();
	}
}
