package unnamed;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * Drives the running program as the phone does (paints of the canvas, key presses) and reads the
 * state the screens keep, for the tests.
 */
final class Probe {

	private static final Image screen = Image.createImage(240, 320);

	private Probe() {
	}

	/** One paint of the canvas: runs the tasks posted to it and draws the screens. */
	static void paint() {
		new EventThreadCall(0, null).await();
	}

	/** Paints until the condition holds, or fails after the timeout. */
	static void waitFor(final String what, final Condition condition) throws Exception {
		final long end = System.currentTimeMillis() + 15000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			paint();
			Thread.sleep(50);
		}
		paint();
	}

	/** Presses and releases a key, as the device does. */
	static void key(final int code) {
		new EventThreadCall(code, null).await();
	}

	/** Holds a key down: a press, the given number of repeats, then a release, as the device does. */
	static void hold(final int code, final int repeats) {
		new EventThreadCall(code, null, repeats).await();
	}

	/** The screen a controller shows: the top of its stack. */
	static Object top(final ScreenController controller) throws Exception {
		final Vector screens = (Vector) field(ScreenController.class, controller, "screens");
		return screens.isEmpty() ? null : screens.lastElement();
	}

	/** The screens shown above the root controller (dialogs, menus, overlays), first on top. */
	static Vector stack() {
		return AppMidlet.canvas.screenStack;
	}

	/**
	 * Ends the start-up as a user does: OK on the data-charges question, then OK on the notices (No on
	 * a question, never Yes: that could end the shared program) until the stand-in's one-shot welcome
	 * notice (text id 1) was seen.
	 */
	static void startUp() throws Exception {
		waitFor("the end of the start-up", new Condition() {
			public boolean holds() throws Exception {
				final Object splash = top(MainController.getInstance());
				final AlertModel alert = !stack().isEmpty() && stack().firstElement() instanceof ButtonDialog
						? ((ButtonDialog) stack().firstElement()).getCurrentActivity() : null;
				if (alert != null) {
					key(alert.getOptions() == AlertModel.OK ? -5 : -7);
				} else if (splash instanceof SplashScreen && top((SplashScreen) splash) instanceof ShortPickerScreen) {
					key(-6);
				}
				return !mobi.opentech.twitter.Midlet.started && TweetStore.containsId(1) && stack().isEmpty();
			}
		});
	}

	/** Logs in through doLogin and sets up the session from the reply, as LoginTask does. */
	static void session(final String user, final String password) throws Exception {
		final Credentials credentials = new Credentials();
		new LoginRequest(user, password).execute(credentials);
		mobi.opentech.twitter.TwitterAuth.getInstance().configure(credentials);
	}

	/** Select key down and up on a component (a row, a button), as when it has the focus. */
	static void press(final Component component) {
		new EventThreadCall(-5, component).await();
	}

	/** The button with the given code among what a container draws, searched in depth; or null. */
	static AlertButton button(final Container container, final int code) throws Exception {
		final Vector children = (Vector) field(Container.class, container, "children");
		for (int i = 0; i < children.size(); i++) {
			final Object child = children.elementAt(i);
			if (child instanceof AlertButton && ((AlertButton) child).getCode() == code) {
				return (AlertButton) child;
			}
			final AlertButton found = child instanceof Container ? button((Container) child, code) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The alert the dialog screen shows, once it is on top of the canvas with this text. */
	static AlertModel alert(final String text) throws Exception {
		waitFor("a dialog saying " + text, new Condition() {
			public boolean holds() {
				return !stack().isEmpty() && stack().firstElement() instanceof ButtonDialog
						&& ((ButtonDialog) stack().firstElement()).getCurrentActivity() != null
						&& text.equals(((ButtonDialog) stack().firstElement()).getCurrentActivity().getText());
			}
		});
		return ((ButtonDialog) stack().firstElement()).getCurrentActivity();
	}

	/**
	 * The address of a loopback page that answers its next request with the text (HTTP 200, UTF-8),
	 * for replies the stand-in can't give. A plain socket: the emulator's class loader can't load
	 * com.sun.net.httpserver.
	 */
	static String page(final String reply) throws Exception {
		return page(reply.getBytes("UTF-8"), "");
	}

	/**
	 * The same with a body of bytes, sent after the given header lines (each ending in CRLF); the
	 * body's length is declared unless the lines declare one.
	 */
	static String page(final byte[] body, final String headers) throws Exception {
		final java.net.ServerSocket server = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		new Thread() {
			public void run() {
				try {
					final java.net.Socket socket = server.accept();
					final java.io.DataInputStream in = new java.io.DataInputStream(socket.getInputStream());
					int length = 0;
					for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine()) {
						if (line.toLowerCase().startsWith("content-length:")) {
							length = Integer.parseInt(line.substring(15).trim());
						}
					}
					in.readFully(new byte[length]);
					final java.io.OutputStream out = socket.getOutputStream();
					out.write(("HTTP/1.0 200 OK\r\n" + headers + (headers.indexOf("Content-Length") < 0
							? "Content-Length: " + body.length + "\r\n" : "") + "\r\n").getBytes("UTF-8"));
					out.write(body);
					out.close();
					socket.close();
					server.close();
				} catch (java.io.IOException e) {
				}
			}
		}.start();
		return "http://127.0.0.1:" + server.getLocalPort() + "/";
	}

	private static Vector links;

	/** The addresses the program asked the device to open (platformRequest), oldest first. */
	static synchronized Vector links() throws Exception {
		if (links == null) {
			links = new Vector();
			// the device reports each request to the Message listeners of the loader that runs it
			final ClassLoader device = harness.Emulator.class.getClassLoader();
			final Class type = device.loadClass("org.microemu.app.ui.MessageListener");
			device.loadClass("org.microemu.app.ui.Message").getMethod("addListener", new Class[] { type }).invoke(null,
					new Object[] { java.lang.reflect.Proxy.newProxyInstance(device, new Class[] { type },
							new java.lang.reflect.InvocationHandler() {
								public Object invoke(final Object proxy, final java.lang.reflect.Method method, final Object[] args) {
									final String prefix = "the following URL: ";
									if (method.getName().equals("showMessage") && args[2] != null
											&& ((String) args[2]).indexOf(prefix) >= 0) {
										links.addElement(((String) args[2]).substring(((String) args[2]).indexOf(prefix) + prefix.length()));
									}
									return null;
								}
							}) });
		}
		return links;
	}

	static Object field(final Class type, final Object owner, final String name) throws Exception {
		final Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * A key (on the canvas, or on one component) and a paint, run on the device's event thread, where
	 * the device paints too, so that the canvas is never worked by two threads at once.
	 */
	private static final class EventThreadCall implements Runnable {
		private final int key;
		private final Component component;
		private final int repeats;
		private boolean done;
		private Throwable failure;

		EventThreadCall(final int key, final Component component) {
			this(key, component, 0);
		}

		EventThreadCall(final int key, final Component component, final int repeats) {
			this.key = key;
			this.component = component;
			this.repeats = repeats;
			Display.getDisplay(AppMidlet.getInstance()).callSerially(this);
		}

		public synchronized void run() {
			try {
				if (component != null) {
					component.handleKey(key);
					component.keyReleased(key);
				} else if (key != 0) {
					AppMidlet.canvas.keyPressed(key);
					for (int i = 0; i < repeats; i++) {
						AppMidlet.canvas.keyRepeated(key);
					}
					AppMidlet.canvas.keyReleased(key);
				}
				AppMidlet.canvas.paint(screen.getGraphics());
			} catch (Throwable t) {
				failure = t;
			}
			done = true;
			notifyAll();
		}

		synchronized void await() {
			final long end = System.currentTimeMillis() + 10000;
			try {
				while (!done && System.currentTimeMillis() < end) {
					wait(100);
				}
			} catch (InterruptedException e) {
				throw new RuntimeException(e.toString());
			}
			if (!done) {
				throw new AssertionError("the device's event thread is stuck");
			}
			if (failure instanceof RuntimeException) {
				throw (RuntimeException) failure;
			}
			if (failure instanceof Error) {
				throw (Error) failure;
			}
		}
	}

	interface Condition {
		boolean holds() throws Exception;
	}
}
