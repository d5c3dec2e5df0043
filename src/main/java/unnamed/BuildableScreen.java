/*
 * Screen container that builds its content lazily. A rebuild clears the children and focus items
 * and then calls buildContent, at once while the screen is shown and otherwise on the next show.
 * Resizing through addComponent only triggers a rebuild when the new bounds differ from the
 * current ones.
 */
package unnamed;

public abstract class BuildableScreen extends Container implements Controllable
{
    private boolean shown;
    private boolean needsBuild;
    private Controllable parent;
    
    public BuildableScreen() {
        this.shown = false;
        this.needsBuild = true;
    }
    
    public final void addComponent(final Rect widget) {
        // accepts compares position and size, so equal bounds skip the rebuild. A null rectangle
        // fails accepts and then throws NullPointerException in setBounds.
        if (!this.accepts(widget)) {
            this.setBounds(widget);
            this.requestRebuild();
        }
    }
    
    // Takes the position and size of the bounds
    private void setBounds(final Rect bounds) {
        this.x = bounds.x;
        this.y = bounds.y;
        this.width = bounds.width;
        this.height = bounds.height;
    }

    @Override
    protected final void onBuild() {
        // Runs through Container.onPrepare, so a subclass can create its delegate before the
        // rebuild is requested.
        this.ensureDelegate();
        this.requestRebuild();
    }
    
    @Override
    protected final void onRelease(final boolean b) {
        this.releaseContent(b);
        // Only a full release drops the parent link; a soft release keeps it.
        if (b) {
            this.parent = null;
        }
    }
    
    protected void releaseContent(final boolean freeResources) {
    }
    
    protected void ensureDelegate() {
    }
    
    public abstract void buildContent();
    
    /**
     * Synchronized so that two rebuilds cannot interleave their clearing and building steps.
     */
    private synchronized void rebuild() {
        this.reset2();
        this.buildContent();
        this.needsBuild = false;
    }
    
    // Rebuilds right away while shown, otherwise on the next show
    protected final void requestRebuild() {
        if (this.shown) {
            this.rebuild();
            // The visible content just changed, so the frame must be redrawn.
            ScreenManager.getInstance().requestRepaint();
            return;
        }
        this.needsBuild = true;
    }
    
    public final void show() {
        this.shown = true;
        if (this.needsBuild) {
            this.rebuild();
        }
        this.afterShow();
    }
    
    public final void hide() {
        this.shown = false;
        this.afterHide();
    }
    
    @Override
    public final Controllable getParent() {
        return this.parent;
    }
    
    @Override
    public final void setParent(final Controllable parent) {
        this.parent = parent;
    }
    
    public void afterShow() {
    }
    
    public void afterHide() {
    }
    
    public final String toString() {
        return new StringBuffer().append(super.toString()).append("\tatShow=").append(this.shown).append("\ttoBuild=").append(this.needsBuild).toString();
    }
}
