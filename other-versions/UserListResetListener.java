package unnamed;

final class UserListResetListener implements Drawable {
	private final UserListScreen owner;

	UserListResetListener(UserListScreen owner) {
		this.owner = owner;
	}

	public final void onReset(Object source) {
		// The controller is switched to tab 0 before the selector, then told loading is done.
		UserListScreen.getController(owner).switchTab(0);

		if (owner.friendsTab != null) {
			owner.friendsTab.setSelectedIndex(0);
		} else if (owner.followersTab != null)
			owner.followersTab.setSelectedIndex(0);
		
		UserListScreen.getController(owner).finishLoading();
	}
}
