/*
 * Shows a list of short ids as a radio-style group inside a centred panel. The select command
 * finds the selected option and passes its id to the MenuController. The exit command clears the
 * Navigator history.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class MenuScreen extends ListBaseScreen implements ObjectListener, Drawable {

	private Backdrop background, dialog;
	private MenuController controller;

	private Command exitCommand = ScreenBuilder.createFont(
			(short) 11, this, 0);
	private Command selectCommand = ScreenBuilder.createFont(
			(short) -16, this, 0);

	public MenuScreen(MenuController c) {
		controller = c;
		setCommands(CommandTable.create(exitCommand, selectCommand));
	}

	/**
	 * Adds a title row, then one OptionItem per id. All options join one SelectionGroup with the
	 * first one preselected, and each stores its id as a Short for onTimer to read back. An empty
	 * array gives only the title. A repaint is forced at the end.
	 */
	public final void showItems(short[] cat) {
		SelectionGroup sg = new SelectionGroup();
		ImageList imageList = new ImageList(4);
		TitleItem title = new TitleItem((short) 73,
				Styles.fontDefault);
		title.pack();
		imageList.add(title);

		for (int i = 0; i < cat.length; i++) {
			OptionItem option = new OptionItem(cat[i], Styles.fontDefault);
			option.joinGroup(sg, i == 0);
			option.setValue(new Short(cat[i]));
			imageList.add((Item) option);
		}
		super.items.addItems(imageList);
		((Canvas) App.animator).serviceRepaints();
	}

	protected final void onEnter() {
	}
	protected final void onExit(boolean remove) {
	}

	public final void onTimer(Command c, byte t) {
		if (c == selectCommand) {
			// The first selected option in list order wins. If none is selected, nothing happens.
			for (int i = 0; i < super.items.getItemCount(); i++) {
				if (super.items.getItemAt(i) instanceof OptionItem) {
					OptionItem option = (OptionItem) super.items.getItemAt(i);
					if (option.isSelected()) {
						short selected = ((Short) option.getValue())
								.shortValue();
						controller.select(selected);
						break;
					}
				}
			}
		} else if (c == exitCommand) {
			Navigator.getInstance().clearHistory();
		}
	}

	public final void buildLayout() {
		background = new Backdrop(ShapeFactory.createBackdrop(
				-7421478, getWidth(), getHeight()));

		dialog = new Backdrop(ShapeFactory.createPanel(
				(short) -46,
				(short) -6,
				getWidth() - (Dimens.padding << 1), getHeight() - (Dimens.smallPadding << 1)));
		
		// Centres the panel by halving the leftover space on each axis.
		dialog.setY((getHeight() - dialog.getHeight()) >> 1);
		dialog.setX((getWidth() - dialog.getWidth()) >> 1);
		// The list is four paddings narrower than the panel and eight small paddings shorter.
		super.items.setSpacing(dialog.getWidth() - (Dimens.padding << 2));
		super.items.setViewHeight(dialog.getHeight() - (Dimens.smallPadding << 3));
		super.items.setY(((getHeight() - super.items.getHeight()) >> 1) + (Dimens.smallPadding << 1));
		super.items.setX((getWidth() - super.items.getWidth()) >> 1);
		
		
		addWidget(background);
		addWidget(dialog);
		addWidget(super.items);
		addWidgets(new Widget[] { super.items });
		setFocus(super.items);
		
	}

	/**
	 * Any Choice event refreshes every row, not only the one that changed.
	 */
	public final void onObject(Object obj) {
		if (obj instanceof Choice) {
			for (int i = 0; i < super.items.getItemCount(); i++) {
				super.items.getItemAt(i).refresh();
			}
		}
	}
}
