/*
 * Widget that receives a result object through onResult.
 */
package unnamed;

public interface ResultListener extends Widget {
	void onResult(final Object result);
}
