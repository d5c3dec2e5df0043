/*
 * Base for labelled panels. It installs a pass-through filter, so a shown menu is hidden while the
 * screen's filter is active. Repeated keys are ignored, and the label is cleared when the screen
 * closes.
 */
package unnamed;

public abstract class TextScreen extends Panel implements Toggleable {
	public TextScreen() {
		this.setFilter(Filter.passThroughFilter());
	}

	public int keyRepeated(final int keyCode) {
		return 0;
	}

	public abstract void setLabel(final String title);

	public void onClosed() {
		this.setLabel("");
	}

}
