/*
 * The "Check for updates" button row of the settings menu: an ActionItem drawn with the dialog
 * button frames.
 */
package unnamed;

public final class ButtonItem extends ActionItem {

    public ButtonItem() {
        super((short) 48, (short) 9, (short) 10);
    }
}
