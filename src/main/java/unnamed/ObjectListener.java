/*
 * Drawable that also receives an arbitrary object through onObject.
 */
package unnamed;

public interface ObjectListener extends Drawable{
	void onObject(Object object);

}
