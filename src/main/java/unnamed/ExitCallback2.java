/*
 * Finish listener for the credits slide: asks the screen manager to repaint unless the screen's
 * credits were already closed.
 */
package unnamed;

final class ExitCallback2 implements Widget
{
    private final MainMenuScreen owner;
    
    ExitCallback2(MainMenuScreen owner) 
    {
        this.owner = owner;
    }

    public void setData(final Object d) 
    {
        if (!MainMenuScreen.isCreditsClosed(this.owner)) 
        {
            ScreenManager.getInstance().requestRepaint();
        }
    }
}
