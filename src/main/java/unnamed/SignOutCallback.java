/*
 * Confirmation callback for the sign-out command. When its mode is set, it scans the screen's item
 * view for the first checked CheckItem and passes that item's data string to TweetStore.setLocale.
 * It then switches the view back to the main list with only the back command exposed.
 */
package unnamed;

final class SignOutCallback implements Widget 
{
    private final MainMenuScreen owner;
    
    SignOutCallback(MainMenuScreen owner) 
    {
        this.owner = owner;
    }

    public void setMode(final int mode) 
    {
        MainMenuScreen.getController(this.owner);
        ItemListView form = MainMenuScreen.getParentForm(this.owner);
        for (int i = 0; i < form.getItemCount(); i++) 
        {
            if (form.getItemAt(i) instanceof CheckItem) 
            {
                CheckItem c = (CheckItem) form.getItemAt(i);
                BaseItem item = c;
                if (c.isChecked()) 
                {
                    TweetStore.getInstance();
                    TweetStore.setLocale((String)item.getData());
                    // Only the first checked item found is applied.
                    break;
                }
            }
        }
        MainMenuScreen.getBaseForm(this.owner).setState(MainMenuScreen.getMainList(this.owner));
        this.owner.setFilter( Filter.ofCommands( MainMenuScreen.getBackCommand( this.owner ), null ) );
    }
}
