package unnamed;

/**
 * 
 * Returns the timeline screen to its first page.
 *
 */
final class TimelineResetListener implements Widget {

    private final TimelineScreen2 screen;

    /**
     * Class constructor.
     * 
     * @param aParent Timeline screen
     */
    TimelineResetListener(TimelineScreen2 aParent) {
        this.screen = aParent;
    }

    /**
     * Show first tab.
     * 
     * {@inheritDoc}
     */
    public void setData(Object aData) {
        this.screen.controller.showPage(0);
        if (this.screen.tabBar != null) {
            this.screen.tabBar.setSelected(0);
        }
        this.screen.controller.updateBounds();
    }
}
