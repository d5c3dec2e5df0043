/*
 * Shows a user's follow list as one paged list fed by a FollowModel. The model delivers pages
 * through loadFollows or reloadFollows, and each call rebuilds the whole list: a header row, the
 * user rows or an empty message, then an optional load-more row. The header text depends on the
 * model's kind and on whether the shown user has the SELF relation. Commands send refresh to the
 * model and back to the Navigator, and row selections come back through onObject.
 */
package unnamed;

import mobi.opentech.twitter.Relation;

public final class FollowListScreen extends ListBaseScreen implements
		ObjectListener, Drawable {
	private FollowModel follows;
	private Command refreshCommand;
	private Command backCommand;
	private FollowUser selectedUser;

	public FollowListScreen(FollowModel models) {
		super();
		// The model receives the same back and refresh pair as the screen.
		refreshCommand = ScreenBuilder.createBody(this);
		backCommand = ScreenBuilder.createTitle(this);
		setCommands(CommandTable.create(backCommand,
				refreshCommand));
		models.setCommands(CommandTable.create(backCommand,
				refreshCommand));
		follows = models;
	}

	public final void buildLayout() {
		

		super.items.setSpacing(getWidth());
		super.items.setViewHeight(getHeight());
		
		addWidget(super.items);
		addWidgets(new Widget[] { super.items });
		setFocus(super.items);
	}
	
	public final FollowUser getSelectedUser() {
		return selectedUser;
	}

	protected final void onEnter() {
	}
	/**
	 * Items are released on every exit. Only a removing exit also drops the list, the model and
	 * the refresh command, so no load may reach the screen after it has been removed.
	 */
	protected final void onExit(boolean remove) {
		if (super.items != null)
			super.items.releaseItems();
		if (remove) {
			refreshItems();
			super.items = null;
			follows = null;
			refreshCommand = null;
		}
	}

	/**
	 * Refresh is matched with equals, but back is matched only by identity.
	 */
	public final void onTimer(Command c, byte t) {
		if (c.equals(refreshCommand))
			follows.refresh();
		else if (c == backCommand)
			Navigator.getInstance().goBack();
	}

	public final void loadFollows(FollowResult followResult) {
		super.items.clear();
		FollowUser[] users = followResult.users;
		ImageList imageList = new ImageList(users.length);
		// The SELF relation chooses both the own-count header text and whether an empty list shows
		// a message. A header for another user also carries that user's name.
		boolean currentUser = follows.getCurrentUser().getRelation() == Relation.SELF;
		FollowUser user = follows.getCurrentUser();
		if (follows.getKind() == "followers") {
			if (currentUser)
				imageList.add(new TextItem(ResourceHandle.getString(
						(short) 64, ""
								+ user.getFollowerCount()), false));
			else {
				imageList.add(new TextItem(ResourceHandle.getString(
						(short) 66,
						new String[] { user.getName(),
								"" + user.getFollowerCount() }), false));
			}
			
		} else if (follows.getKind() == "friends") {
			if (follows.getCurrentUser().getRelation() == Relation.SELF)
				imageList.add(new TextItem(ResourceHandle.getString(
						(short) 63, ""
								+ user.getFriendCount()), false));
			else {
				imageList.add(new TextItem(ResourceHandle
						.getString((short) 65,
								new String[] { user.getName(),
										"" + user.getFriendCount() }), false));
			}
			
		} else if (follows.getKind() == "FOLLOWERS") {
			imageList.add(new TextItem((short) 61, false));
		}
		// An empty page gets the header and one more row: a kind-specific message for the user's
		// own list, or a blank TextItem otherwise. No load-more row is added.
		if (users.length == 0) {
			if (currentUser) {
				if (follows.getKind() == "followers")
					imageList.add(new TextItem((short) 69));
				else if (follows.getKind() == "friends")
					imageList.add(new TextItem((short) 70));
				else if (follows.getKind() == "FOLLOWERS")
					imageList.add(new TextItem((short) 69));
			} else
				imageList.add(new TextItem());
			super.items.setItems(imageList);
			return;
		}

		for (int i = 0; i < users.length; i++) {
			// Each row is tied to the model's source and bound with this screen as its listener,
			// which lets selections reach onObject.
			FollowItem item = new FollowItem(follows.getSource());
			item.bind(this, users[i]);

			imageList.add(item);
		}

		// The load-more row always comes last and appears only while the model reports more pages.
		// Selecting it calls loadMore.
		if (follows.hasMore())
			imageList.add(new LoadMoreItem(this));

		super.items.setItems(imageList);
	}

	public final void reloadFollows(FollowResult result) {
		// The old last index is kept so the view can scroll back after the rebuild. For example, a
		// header, 19 users and a load-more row make 21 rows, so the old last index is 20. After
		// the next page there are 41 rows, and the view jumps to row 20, the first new user. A
		// shorter list is clamped to its own last row.
		int oldCount = super.items.getItemCount() - 1;
		loadFollows(result);
		super.items.jumpTo(Math.min(oldCount, super.items.getItemCount() - 1));
	}

	/**
	 * Load-more is checked first. For the FOLLOWERS kind, any other object is passed to the model
	 * as a selection. Otherwise a FollowUser is remembered and its profile screen is pushed.
	 */
	public final void onObject(Object obj) {
		if (obj instanceof LoadMoreItem)
			follows.loadMore();
		else if (follows.getKind().equals("FOLLOWERS"))
			follows.select((FollowUser) obj);
		else if (obj instanceof FollowUser) {
			selectedUser = (FollowUser) obj;
			ProfileScreen profile = new ProfileScreen(selectedUser, this);
			App.animator.push(profile);
		}
	}

	/**
	 * Integer sources 95 and 94 shift the current user by -1 and +1. Every source, Integer or not,
	 * then triggers a refresh.
	 */
	public final void onReset(Object source) {
		int param;
		if (source instanceof Integer) {
			param = ((Integer) source).intValue();
			if (param == 95)
				follows.getCurrentUser().shift(-1);
			else if(param == 94)
				follows.getCurrentUser().shift(1);
		}
		follows.refresh();
	}
}
