package unnamed;

public final class FontTestScreen extends Screen {

	private Backdrop background, title;
	private TextBlock testLabel;
	
	public FontTestScreen() {
		setCommands(CommandTable.create());
	}
	protected final void onEnter() {
	}	
	/**
	 * testLabel is not cleared here, unlike the two backdrops.
	 */
	protected final void onExit(boolean remove) {
		background=null;
		title = null;
	}
	public final void buildLayout() {
		background = new Backdrop(ShapeFactory.createBackdrop(
				-7421478, App.animator.getWidth(),
				App.animator.getHeight()));
		AnimationHost.getDisplayable();
		AnimationHost.flushScreen();
		title = ShapeFactory.createRule((short) -34);
		
		Layout.centerHorizontally(title);
		// The rule sits flush against the bottom edge.
		title.setY(App.animator.getHeight() - title.getHeight());
		
		addWidget(background);
		addWidget(title);
		// The font test block only runs when these two literals match.
		if ("2.12".equalsIgnoreCase("9.00")) {
			try {
				String fontsPath = "/font/";
				// Screens wider than 176 pixels get the 16-point font, others the 12-point one.
				FontResource font = (AnimationHost.getDisplayable().getWidth() > 176)
						? FontResource.load(fontsPath + "Lucida16.mpf",
								-65536)
						: FontResource.load(fontsPath + "Arial12.mpf",
								-65536);
				testLabel = new TextBlock("TEST ONLY", font);

				Layout.addTo(testLabel, this);
				Layout.anchorTo(testLabel, this);

				addWidget(testLabel);

			} catch (Exception e) {
			}
		}
	}

	
}
