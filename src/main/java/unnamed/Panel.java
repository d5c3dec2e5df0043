package unnamed;

public class Panel extends Component implements Controllable {
    private Widget bounds;
    private Controllable parent;

    public final void addComponent(final Widget bounds) {
        if (bounds != this.bounds) {
            this.onBoundsChanged();
            this.bounds = bounds;
        }
    }

    protected void onBoundsChanged() {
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
