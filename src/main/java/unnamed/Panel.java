/*
 * Component that records the bounds it is given and keeps a parent link. onBoundsChanged tells a
 * subclass that a new bounds object arrived, but it runs before the field is updated, so getBounds
 * still returns the old value there.
 */
package unnamed;

public class Panel extends Component implements Controllable {
    private Rect bounds;
    private Controllable parent;

    public final void addComponent(final Rect bounds) {
        if (bounds != this.bounds) {
            this.onBoundsChanged();
            this.bounds = bounds;
        }
    }

    protected void onBoundsChanged() {
    }

    protected final Rect getBounds() {
        return this.bounds;
    }

    @Override
    public final void setParent(final Controllable parent) {
        this.parent = parent;
    }

    @Override
    public final Controllable getParent() {
        return this.parent;
    }

    public void hide() {
    }

    public void show() {
    }
}
