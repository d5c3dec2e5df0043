/*
 * Screen with a full-size colour backdrop and a title wrapper, centred horizontally and pinned to
 * the bottom edge. A sample font label is built only when the string comparison in buildContent
 * passes.
 */
package unnamed;

public final class FontTestScreen extends BuildableScreen {

	private Box background, title;
	private TextBlock testLabel;
	
	public FontTestScreen() {
		setFilter(Filter.emptyFilter());
	}
	protected final void ensureDelegate() {
	}	
	/**
	 * Only the background and title are cleared. testLabel is kept.
	 */
	protected final void releaseContent(boolean freeResources) {
		background=null;
		title = null;
	}
	public final void buildContent() {
		background = new Box(GraphicsFactory.createColorBlock(
				-7421478, AppMidlet.canvas.getWidth(),
				AppMidlet.canvas.getHeight()));
		title = GraphicsFactory.createWrapper((short) -34);
		
		DetailField.centerOnScreen(title);
		// y is the canvas height minus the title height, so the title touches the bottom edge.
		title.setY(AppMidlet.canvas.getHeight() - title.getHeight());
		
		addDrawable(background);
		addDrawable(title);
		if ("2.12".equalsIgnoreCase("9.00")) {
			try {
				String fontsPath = "/font/";
				// Canvases wider than 176 px load the larger font file. A load failure is
				// swallowed and leaves no label.
				BitmapFont font = (AppMidlet.canvas.getWidth() > 176)
						? BitmapFont.load(fontsPath + "Lucida16.mpf",
								-65536)
						: BitmapFont.load(fontsPath + "Arial12.mpf",
								-65536);
				testLabel = new TextBlock(AppMidlet.canvas.getWidth(), font, "TEST ONLY");

				DetailField.centerOnScreen(testLabel);
				DetailField.centerVertically(testLabel, this);

				addDrawable(testLabel);

			} catch (Exception e) {
			}
		}
	}

	
}
