/*
 * Composite component that paints drawable layers in its own coordinate space and routes keys to
 * an optional FocusManager. The manager is created on the first addChildren, addChildGrid or
 * addChildrenInColumn call. When the manager handles a key press, the container is marked as
 * delegating, so the matching repeats and releases go to the same manager; otherwise they fall
 * through to Component. release first lets the subclass clean up, then disposes any Lifecycle
 * children, and on a full release also drops the manager and the child list.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class Container extends Component implements Widget
{
    private Vector children;
    private FocusManager delegate;
    private boolean delegating;
    
    public Container() {
        this.children = new Vector(3);
    }
    
    @Override
    public int handleKey(final int n) {
        int result;
        // A zero result means the focus manager did not handle the key.
        if (this.delegate != null && (result = this.delegate.handleKey(n)) != 0) {
            this.delegating = true;
            return result;
        }
        this.delegating = false;
        return super.handleKey(n);
    }
    
    @Override
    public int keyRepeated(final int n) {
        if (this.delegating) {
            return this.delegate.keyRepeated(n);
        }
        return super.keyRepeated(n);
    }
    
    @Override
    public int keyReleased(final int n) {
        if (this.delegating) {
            return this.delegate.keyReleased(n);
        }
        return super.keyReleased(n);
    }
    
    @Override
    protected final void onActiveChanged(final boolean active) {
        if (this.delegate != null) {
            this.delegate.setActive(active);
        }
    }
    
    /**
     * Needs a focus manager from an earlier add call, because addChild and setChild never create
     * one.
     */
    protected void addChild(final Component component) {
        this.delegate.focusItem(component);
    }
    
    protected void addChildren(final Component[] array) {
        this.ensureFocusManager();
        this.delegate.addHorizontal(array);
    }
    
    protected void addChildGrid(final Component[][] array) {
        this.ensureFocusManager();
        this.delegate.addGrid(array);
    }
    
    protected void addChildrenInColumn(final Component[] array) {
        this.ensureFocusManager();
        this.delegate.addVertical(array);
    }
    
    protected void setChild(final Component component) {
        this.delegate.replaceFocusedItem(component);
    }
    
    @Override
    public void paint(final Graphics graphics) {
        // Children paint relative to this container's x and y; the translate is undone afterwards
        // so that later drawing is not shifted.
        graphics.translate(this.x, this.y);
        final Enumeration elements = this.children.elements();
        while (elements.hasMoreElements()) {
            ((AbstractLayer)elements.nextElement()).paint(graphics);
        }
        graphics.translate(-this.x, -this.y);
    }
    
    protected void addDrawable(final AbstractLayer abstractLayer) {
        this.children.addElement(abstractLayer);
    }
    
    protected void clearDrawables() {
        this.children.removeAllElements();
    }
    
    private void ensureFocusManager() {
        // The new manager starts with this container's current focus state.
        if (this.delegate == null) {
            (this.delegate = new FocusManager()).setActive(this.isFocused());
        }
    }
    
    protected void reset2() {
        this.children.removeAllElements();
        if (this.delegate != null) {
            this.delegate.clearItems();
        }
    }
    
    protected final void onPrepare() {
        this.onBuild();
    }
    
    protected final void release(final boolean b) {
        this.onRelease(b);
        if (this.children != null) {
            final Enumeration elements = this.children.elements();
            while (elements.hasMoreElements()) {
                final Object nextElement;
                // Only children that implement Lifecycle are disposed; plain layers are left
                // alone.
                if ((nextElement = elements.nextElement()) instanceof Lifecycle) {
                    ((Lifecycle)nextElement).dispose(b);
                }
            }
        }
        if (b) {
            if (this.delegate != null) {
                this.delegate.clear();
                this.delegate = null;
            }
            // After a full release the child list is null, so the container must not be painted or
            // given drawables again.
            this.children = null;
        }
    }
    
    protected void onRelease(final boolean b) {
    }
    
    protected void onBuild() {
    }
}
