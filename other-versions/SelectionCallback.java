/*
 * Called through onSelected after the confirm message. It finds the first selected radio row in
 * the list and removes the preference key held in its tag. It then shows the menu page with the
 * back command.
 */
package unnamed;

final class SelectionCallback implements Drawable
{
    private final AboutScreen owner;
    
    SelectionCallback(final AboutScreen owner) {
        this.owner = owner;
    }
    
    public final void onSelected(final int n) {
        final ScrollList items = this.owner.items;
        for (int i = 0; i < items.getItemCount(); ++i) {
            if (items.getItemAt(i) instanceof RadioItem) {
                final RadioItem option = (RadioItem)items.getItemAt(i);
                if (option.isSelected()) {
                    final String s = (String)option.getTag();
                    PrefsStore.getInstance();
                    PrefsStore.removeKey(s);
                    break;
                }
            }
        }
        this.owner.items.showPage(this.owner.menu);
        this.owner.setCommands(ToggleState.create(this.owner.backCommand, null));
    }
}
