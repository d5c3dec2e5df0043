package unnamed;

import java.lang.reflect.Field;
import java.util.Vector;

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
		AppMidlet.canvas.paint(screen.getGraphics());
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
		AppMidlet.canvas.keyPressed(code);
		AppMidlet.canvas.keyReleased(code);
		paint();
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

	static Object field(final Class type, final Object owner, final String name) throws Exception {
		final Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	interface Condition {
		boolean holds() throws Exception;
	}
}
