/*
 * Drawable with an onCallback hook, declared the same way as Callback.
 */
package unnamed;

public interface Callback2 extends Drawable {
	void onCallback();

}
