package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;

/**
 * The program's common callback and skin type. Each implementer defines only the few members of
 * its own role; callers call those members on a Widget, so each is declared here with an empty
 * default body that the implementer overrides.
 */
public interface Widget {

	/* Skin: an image that paints itself at a place and gives a copy resized to width x height. */
	default int getWidth() { return 0; }

	default int getHeight() { return 0; }

	default void paintAt(int x, int y, Graphics graphics) { }

	default Widget getChild(int width, int height) { return this; }

	/* Reply parser and HTTP handler. */
	default void load(InputStream in) throws IOException { }

	default void fetch(HttpConnection connection, InputStream in) throws IOException, ApiException, AppException { }

	/* Result callbacks. */
	default void setData(Object data) { }

	default void setMode(int mode) { }

	default void setTag(Object tag) { }

	default void dispatch(Command2 command, byte type) { }

	/* Item list reply. */
	default Object[] getItems() { return null; }

	default void setItems(Object[] items) { }

	/* Form listener and text target. */
	default void attachItem(Component item) { }

	default void setTitle(String text) { }

	/* Key target and overlay. */
	default void paint(Graphics graphics) { }

	default int handleKey(int keyCode) { return 0; }

	default int keyRepeated(int keyCode) { return 0; }

	default int keyReleased(int keyCode) { return 0; }

	/* Sort key: negative, zero or positive as this sorts before, with or after the other. */
	default int compareTo(Object other) { return 0; }
}
