/*
 * Tests, run inside the emulated MIDlet, that avatars load through the image proxy: the
 * placeholder shows until the scaled image arrives, a failing address keeps the placeholder with
 * no retry scheduled, and unreachable or failing proxies are retried on a timer. Each test builds
 * a PlaceholderedRemoteImage from the default theme, calls prepare, then polls private fields of
 * PlaceholderedRemoteImage, DelegateWidget and RemoteImageLoader through Probe until the expected
 * state appears. Tests that redirect AdaptedImage.setProxyUrl restore the configured proxy in
 * finally, since that setting is shared by every later test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import harness.Emulator;
import harness.EmulatorRunner;

/**
 * Issue 8: avatars through the image proxy (RemoteImageManager, RemoteImageLoader, AdaptedImage,
 * LoadAttemptTask, RetryTask): a placeholder first, then the image scaled to the asked size; an
 * address that fails keeps the placeholder; timeouts, conflicts and I/O errors are retried at most 5
 * times, the delay doubling from 4 s.
 */
@RunWith(EmulatorRunner.class)
public class AvatarTest {

	@Before
	public void start() throws Exception {
		Probe.startUp();
	}

	private static PlaceholderedRemoteImage avatar(final String url, final int size) {
		return ThemeHolder.defaultTheme.getRemoteImage(new RemoteImageModel(url, size, size), DialogFactory.avatarPlaceholder);
	}

	/**
	 * The widget the avatar currently paints: the placeholder until the load succeeds, then the
	 * RemoteImageLoader itself.
	 */
	private static Object shown(final PlaceholderedRemoteImage avatar) throws Exception {
		return Probe.field(DelegateWidget.class, avatar, "delegate");
	}

	/**
	 * Reads a private field of the RemoteImageLoader held in the avatar's remoteImage field, such
	 * as retryTimer, loadTask or retryCount.
	 */
	private static Object loader(final PlaceholderedRemoteImage avatar, final String field) throws Exception {
		return Probe.field(RemoteImageLoader.class, Probe.field(PlaceholderedRemoteImage.class, avatar, "remoteImage"), field);
	}

	@Test
	public void avatarComesThroughTheImageProxyAtTheAskedSize() throws Exception {
		final PlaceholderedRemoteImage avatar = avatar("http://127.0.0.1:" + Emulator.port() + "/avatars/elena.png", 30);
		// Before prepare nothing has been fetched, so the placeholder is shown.
		assertSame(DialogFactory.avatarPlaceholder, shown(avatar));
		avatar.prepare();
		Probe.waitFor("the avatar", new Probe.Condition() {
			public boolean holds() throws Exception {
				return shown(avatar) instanceof RemoteImageLoader;
			}
		});
		// The reported size is the 30 asked for in the model.
		assertEquals(30, avatar.getWidth());
		assertEquals(30, avatar.getHeight());
	}

	@Test
	public void avatarThatFailsKeepsThePlaceholder() throws Exception {
		final PlaceholderedRemoteImage avatar = avatar("http://127.0.0.1:" + Emulator.port() + "/avatars/nobody.png", 30);
		avatar.prepare();
		Probe.waitFor("the failure", new Probe.Condition() {
			public boolean holds() {
				return avatar.getState() == RemoteImageLoader.STATE_FAILED;
			}
		});
		assertSame(DialogFactory.avatarPlaceholder, shown(avatar));
		// A failed load that is not retrying leaves no retry timer behind.
		assertNull(loader(avatar, "retryTimer"));
	}

	@Test
	public void retriesAnIOErrorAnd504And408And409AtMostFiveTimesWithDoublingDelay() throws Exception {
		final String url = "http://retry.example/" + System.currentTimeMillis() + ".png";
		// Binding and closing a loopback socket gives a port with no listener, so the first
		// attempt ends in a connection error.
		final ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		AdaptedImage.setProxyUrl("http://127.0.0.1:" + closed.getLocalPort() + "/");
		try {
			final PlaceholderedRemoteImage avatar = avatar(url, 30);
			avatar.prepare();
			// Attempt 1 fails on the closed port and attempts 2 to 6 get 504, 408, 409, 409, 409
			// from the scripted proxy; retryCount stops at 5, and after the sixth failure no retry
			// is scheduled.
			for (int attempt = 1; attempt <= 6; attempt++) {
				final int retries = attempt - 1;
				Probe.waitFor("attempt " + attempt, new Probe.Condition() {
					public boolean holds() throws Exception {
						// A null loadTask means the attempt has finished; the state stays
						// FAIL_RETRYING even after the last attempt.
						return loader(avatar, "loadTask") == null && avatar.getState() == RemoteImageLoader.STATE_FAIL_RETRYING
								&& ((Integer) loader(avatar, "retryCount")).intValue() == Math.min(retries + 1, 5);
					}
				});
				final TimerTask retry = (TimerTask) loader(avatar, "retryTimer");
				if (attempt == 6) {
					assertNull(retry);
					break;
				}
				final long delay = retry.scheduledExecutionTime() - System.currentTimeMillis();
				// The remaining delay must lie in the last 2 s before 4 s doubled per retry: retry
				// 0 allows (2000, 4000], retry 2 allows (14000, 16000].
				assertTrue(delay + " ms", delay <= 4000 << retries && delay > (4000 << retries) - 2000);
				if (attempt == 1) {
					// From the second attempt on, requests go to the scripted proxy.
					AdaptedImage.setProxyUrl(proxy(url, new int[] { 504, 408, 409, 409, 409 }));
				}
				// Cancelling and then calling run starts the next attempt at once instead of
				// waiting for the timer.
				retry.cancel();
				retry.run();
			}
			// After all retries fail, the placeholder is still shown.
			assertSame(DialogFactory.avatarPlaceholder, shown(avatar));
		} finally {
			AdaptedImage.setProxyUrl(AppProps.getImageProxyUrl());
		}
	}

	@Test
	public void anAvatarLeftWhileWaitingForARetryLoadsWhenShownAgain() throws Exception {
		final ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		AdaptedImage.setProxyUrl("http://127.0.0.1:" + closed.getLocalPort() + "/");
		try {
			final PlaceholderedRemoteImage avatar = avatar("http://127.0.0.1:" + Emulator.port() + "/avatars/hugo.png", 31);
			avatar.prepare();
			Probe.waitFor("a retry", new Probe.Condition() {
				public boolean holds() throws Exception {
					return loader(avatar, "retryTimer") != null;
				}
			});
			// Leaving the avatar while a retry is pending and preparing it again with the working
			// proxy must start a new load rather than wait on the earlier retry.
			avatar.dispose(false);
			AdaptedImage.setProxyUrl(AppProps.getImageProxyUrl());
			avatar.prepare();
			Probe.waitFor("the avatar", new Probe.Condition() {
				public boolean holds() throws Exception {
					return shown(avatar) instanceof RemoteImageLoader;
				}
			});
		} finally {
			AdaptedImage.setProxyUrl(AppProps.getImageProxyUrl());
		}
	}

	/**
	 * A loopback image proxy that answers the requests for the url with the codes in turn and any
	 * other request with 404.
	 */
	private static String proxy(final String url, final int[] codes) throws Exception {
		// A backlog of 5 lets connections queue while the thread answers one.
		final ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		new Thread() {
			public void run() {
				try {
					// Only requests for the url use up a code; the loop and the server end after
					// the last code is sent.
					for (int i = 0; i < codes.length;) {
						final Socket socket = server.accept();
						final DataInputStream in = new DataInputStream(socket.getInputStream());
						// The request line counts as ours when it holds the form-encoded url; > 0
						// because the line starts with the method.
						final boolean ours = in.readLine().indexOf(UrlEncoder.encode(url)) > 0;
						// Headers are read up to the blank line before answering.
						for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine()) {
						}
						final int code = ours ? codes[i++] : 404;
						// Each answer has the scripted status and an empty body.
						socket.getOutputStream().write(("HTTP/1.0 " + code + " X\r\nContent-Length: 0\r\n\r\n").getBytes("UTF-8"));
						socket.close();
					}
					server.close();
				} catch (IOException e) {
				}
			}
		}.start();
		return "http://127.0.0.1:" + server.getLocalPort() + "/getImageAdapted.do";
	}
}
