/*
 * Drawable that can also be invoked through a no-argument onCallback.
 */
package unnamed;

public interface Callback extends Drawable {
    void onCallback();
}
