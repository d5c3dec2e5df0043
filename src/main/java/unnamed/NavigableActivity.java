/*
 * Screen that keeps a stack of alert models and shows the top one. finish reports a result code to
 * the current alert's owner, removes that alert and shows the next. Once the stack is empty, the
 * screen removes itself from the ScreenManager and calls onClosed. The four labels are read once
 * from localized strings when the class loads.
 */
package unnamed;

import java.util.Stack;

public abstract class NavigableActivity extends Screen
{
    public static final String labelA;
    public static final String labelB;
    public static final String labelC;
    public static final String labelD;
    private Stack activities;
    private AlertModel current;
    
    static {
        labelA = LocalizedStrings.getString((short)(-18));
        labelB = LocalizedStrings.getString((short)(-19));
        labelC = LocalizedStrings.getString((short)(-20));
        labelD = LocalizedStrings.getString((short)(-17));
        LocalizedStrings.getString((short)(-16));
    }
    
    public NavigableActivity() {
        this.activities = new Stack();
    }
    
    final void push(final AlertModel alertModel) {
        this.activities.push(alertModel);
    }
    
    // Shows the top alert, or removes this screen when none is left
    final void updateCurrent() {
        if (this.activities.isEmpty()) {
            this.current = null;
            ScreenManager.getInstance().removeScreen(this);
            this.onClosed();
            return;
        }
        this.current = (AlertModel)this.activities.peek();
        this.showActivity(this.current);
        this.requestRebuild();
    }
    
    protected abstract void showActivity(final AlertModel p0);
    
    protected final void finish(final int n) {
        if (this.current.getOwner() != null) {
            this.current.getOwner().setMode(n);
        }
        // removeElement removes the current model by identity, so this works even when newer
        // models were pushed above it; updateCurrent then shows whatever is on top.
        this.activities.removeElement(this.current);
        this.updateCurrent();
    }
    
    protected final AlertModel getCurrentActivity() {
        return this.current;
    }
}
