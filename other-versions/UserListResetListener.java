/*
 * On reset, puts the controller back on tab 0 and selects index 0 on the tab row, or on the
 * navigation row if there is no tab row. It then tells the controller that loading has finished.
 */
package unnamed;

final class UserListResetListener implements Drawable {
	private final UserListScreen owner;

	UserListResetListener(UserListScreen owner) {
		this.owner = owner;
	}

	public final void onReset(Object source) {
		UserListScreen.getController(owner).switchTab(0);

		if (owner.tabRow != null) {
			owner.tabRow.setSelectedIndex(0);
		} else if (owner.navigationRow != null)
			owner.navigationRow.setSelectedIndex(0);
		
		UserListScreen.getController(owner).finishLoading();
	}
}
