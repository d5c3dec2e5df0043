/*
 * Image load callback for one UserItem: states 3 and 4 return at once, state 2 relays out the
 * owner, and any other state does nothing.
 */
package unnamed;

final class UserItemListener implements Drawable {
	private final UserItem owner;

	UserItemListener(UserItem owner) {
		this.owner = owner;
	}

	public final void onLoaded(Object source) {
		PlaceholderRemoteImage image = (PlaceholderRemoteImage)source;

		if (image.getState() == 3 || image.getState() == 4)   return;

		if (image.getState() == 2)   UserItem.resetItem(owner);
	}
}
