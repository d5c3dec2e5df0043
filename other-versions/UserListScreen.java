/*
 * Tabbed user list: a navigation row and a tab row above one PagedView, with one PageState per
 * tab. The UserController delivers pages through showTab, loadUsers and reloadUsers. onObject
 * turns load-more and tab choices into controller calls. setTabs must run before selectTab,
 * because it fills the tabs array that selectTab indexes and it replaces the list view.
 */
package unnamed;

public final class UserListScreen extends ListBaseScreen implements
		ObjectListener, Drawable {
	private UserController controller;

	private PageState[] tabs;

	private Command refreshCommand;
	public TabWidget navigationRow;
	public TabWidget tabRow;
	private int selectedTab;

	public UserListScreen(UserController c) {
		controller = c;
		
		AnimationHost animator = App.animator;

		// Animation is paused while the rows are built.
		AnimationHost.pauseAnimation();
		Navigator navigator = Navigator.getInstance();

		Choice[] choices = MenuBuilder.buildMenuWithOrder(navigator,
				new short[] { 51,
						52,
						53 },
				new byte[] { 0, 0, 0 }, new int[] {
						3,
						1,
						2 });
		navigationRow = new TabWidget(choices, (byte) 0);
		
		// Screens narrower than 240 px get one set of labels, and wider screens get radio-type
		// choices. Either way, the constructor leaves tabRow non-null.
		if (AnimationHost.getDisplayable().getWidth() < 240) {
			choices = MenuBuilder.buildLayout(this, new short[] {
					62,
					61,
					63 },
					new byte[] { 0, 0, 0 });

			tabRow = new TabWidget(choices, (byte) 0);
		}
		else {
			choices = MenuBuilder.buildLayout(this, new short[] {
					30,
					31,
					32 },
					new byte[] { DialogFactory.TYPE_RADIO, DialogFactory.TYPE_RADIO,
							DialogFactory.TYPE_RADIO });

			tabRow = new TabWidget(choices, (byte) 0);
		}
		
		
		tabRow.setSelectedIndex(0);
		
		refreshCommand = ScreenBuilder.createBody(this);
		setCommands(ScreenBuilder.wrapFont(refreshCommand));
	}

	protected final void onEnter() {
		navigationRow.activate();
		// When a tab row exists, the navigation row is set to index 1.
		if(tabRow!=null){
			navigationRow.setSelectedIndex(1);
			tabRow.activate();	
		}		
	}

	protected final void onExit(boolean remove) {
		if (super.items != null) {
			super.items.releaseItems();
		}
		if (navigationRow != null) {
			navigationRow.setActive(false);
		}
		if (tabRow != null) {
			tabRow.setActive(false);
		}
		if (remove) {
			// Before dropping everything, each tab's state is applied once more and all of its
			// items are marked visible.
			addItems(tabs);

			controller = null;
			super.items = null;
			tabs = null;
			navigationRow = null;
			tabRow = null;
			refreshCommand = null;
		}
	}

	public final void buildLayout() {
		navigationRow.init(this, (short) 0);

		if (tabRow != null) {
			// The list fills the space below both rows. For example, a 320 px screen with rows of
			// 30 and 25 gives a view 265 px tall starting at y 55.
			tabRow.setY(navigationRow.getHeight());
			
			super.items.setSpacing(getWidth());
			super.items.setViewHeight(getHeight()
					- navigationRow.getHeight() - tabRow.getHeight());
			super.items.setY(navigationRow.getHeight() + tabRow.getHeight());
		} else {
			super.items.setSpacing(getWidth());
			super.items.setViewHeight(getHeight() - navigationRow.getHeight());
			super.items.setY(navigationRow.getHeight());
		}
		addWidget(navigationRow);
		addWidget(super.items);
		if (tabRow != null) {
			addWidget(tabRow);
			setWidgets(new Widget[] { navigationRow, tabRow, super.items });

		} else
			setWidgets(new Widget[] { navigationRow, super.items });

		setFocus(super.items);		
	}
	
	public final void loadUsers(UserPage page) {
		super.items.clear();

		UserData[] users = page.users;

		ImageList imageList = new ImageList();
		// An empty page appends one message row and returns, with no header and no load-more row.
		if(users.length == 0){
			super.items.append(new TextItem((short) 62));
			return;
		}
		// Tab 0 gets one header text and every other tab gets the other.
		if (selectedTab == 0)
			imageList.add(new TextItem((short) 59, false));
		else
			imageList.add(new TextItem((short) 60, false));
		
		for (int i = 0; i < users.length; i++) {
			// The row kind is the tab index narrowed to a byte. Rows are bound with a null
			// listener.
			UserItem item = new UserItem((byte) selectedTab);
			item.bind(null, users[i]);

			imageList.add(item);
		}

		
		if (controller.hasMore(selectedTab))
			imageList.add(new LoadMoreItem(this));

		super.items.addItems(imageList);
	}
	
	public final void reloadUsers(UserPage page) {
		// Same scroll-back rule as the follow list: jump to the old last index, clamped to the new
		// list.
		int oldCount = super.items.getItemCount() - 1;
		loadUsers(page);
		super.items.jumpTo(Math.min(oldCount, super.items.getItemCount() - 1));
	}
	
	public final void showTab(UserPage page, int tab) {
		selectTab(tab);
		loadUsers(page);
	}

	public final void selectTab(int tab) {
		selectedTab = tab;
		// The tab must be a valid index into tabs.
		super.items.setState(tabs[tab]);
	}

	/**
	 * Every slot of the caller's array is overwritten with a fresh PageState. The list view is
	 * replaced even when models is null.
	 */
	public final void setTabs(PageState[] models) {
		if (models != null) {
			this.tabs = models;
			for (int j = 0; j < models.length; j++) {
				models[j] = new PageState();
			}
		}

		super.items = new PagedView((byte) 0);
	}
	
	public final void onObject(Object o) {
		if (o instanceof LoadMoreItem) {
			controller.loadMore(selectedTab);
		} else if (o instanceof ActionButton) {
			// Index 0 or 1 switches tabs. Index 2 registers a reset listener and restores the
			// highlighted tab to the controller's tab. Index 3 restores the navigation row and
			// forwards the choice to the Navigator.
			int index = ((Choice) o).getIndex();
			if (index == 0
					|| index == 1) {
				controller.switchTab(index);
			} else if (index == 2) {
				
					Navigator.getInstance().addListener(new UserListResetListener(this));
									
					if(tabRow != null) tabRow.setSelectedIndex(controller.getTab());
					else navigationRow.setSelectedIndex(controller.getTab());
			} else if (index == 3) {
				
					navigationRow.setSelectedIndex(controller.getTab());					
					Navigator.getInstance().dispatch(o);
				
			}
		}
	}
	public final void onTimer(Command command, byte type) {
		if (command == refreshCommand)  controller.refreshTab(selectedTab);
	}	

	/**
	 * Static accessor used by UserListResetListener.
	 */
	static UserController getController(UserListScreen screen) {
		return screen.controller;
	}
}
