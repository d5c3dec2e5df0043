/*
 * Wraps a single Component: building marks it loading, sets up and draws the source and, unless
 * built with the one-argument constructor, adds it as a child; otherwise the widget is disabled.
 */
package unnamed;

public final class FeedView extends AlignedWidget {

    private Component source;

    private boolean autoLoad = true;
    private boolean loading;

    protected final void onRelease(boolean show) {
        // A release while loading calls reset2 first; releasing with show true also drops the
        // source reference.
        if (loading) {
            reset2();
        }
        loading = false;
        if (source != null) {
            source.setActive(show);
        }
        if (show) {
            source = null;
        }
    }

    public final void setSelected(int pos) {
        if (source instanceof EntryList) {
            ((EntryList) source).selectEntry(pos);
        }
    }

    protected final void onBuild() {
        loading = true;
        setup(source);
        addDrawable(source);

        if (autoLoad) {
            addChildren(new Component[] {source});
            addChild(source);
        } else {
            disable();
        }
    }

    public FeedView(Component view, byte port) {
        source = view;
    }

    public FeedView(Component view) {
        this(view, (byte) 0);
        autoLoad = false;
    }
}
