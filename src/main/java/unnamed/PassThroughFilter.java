/*
 * Filter with passThrough set, so attaching it hides a shown menu instead of installing its
 * transform's result.
 */
package unnamed;

final class PassThroughFilter extends Filter {
	PassThroughFilter() {
		super.passThrough = true;
	}

	public final MenuModel transform(final MenuModel state) {
		state.resetSelectionFlag();
		return state;
	}
}
