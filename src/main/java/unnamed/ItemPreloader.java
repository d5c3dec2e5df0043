/*
 * Background task that, after a scroll, trims and extends the set of laid-out items around the
 * visible range. Moving down (direction 2), it walks back from from-1 over contiguous laid-out
 * items, keeps about keepHeight pixels and discards the layouts after that, then lays out items
 * past to until preloadHeight pixels are covered or a cancel arrives; other directions mirror
 * this. startLoad cancels the previous request, stores the range and resubmits the same object to
 * the shared pool.
 */
package unnamed;

final class ItemPreloader extends BackgroundTask {
  private int from;
  private int to;
  private int direction;
  private final ItemListView owner;

  private ItemPreloader(ItemListView owner, byte unused) {
    this.owner = owner;
  }

  protected final Object doInBackground() {
    ListState state = ItemListView.getState(owner);
    int count = state.items.getSize();
    int remaining = ItemListView.getKeepHeight(owner);
    int pad = ItemListView.getPreloadHeight(owner);
    if (direction == 2) {
      // DOWN
      for (int i = from - 1; i >= 0; i--) {
        Widget2 item = ItemListView.getState(owner).getItem(i);
        if (!item.isInitialized()) {
          break;
        }
        // With a keepHeight of 20, a first item of 30 is kept (remaining goes to -10) and every
        // earlier laid-out item is discarded.
        if (remaining > 0) {
          remaining -= item.getHeight();
        } else {
          item.discardLayout();
        }
      }
      for (int i = to + 1; i < count && !cancelRequested; i++) {
        Widget2 item = ItemListView.getState(owner).getItem(i);
        item.showIfHidden(owner.getWidth());
        pad -= item.getHeight();
        // Stops once pad reaches 0, so at least one item past the range gets laid out when one
        // exists.
        if (pad <= 0) {
          break;
        }
      }
    } else {
      // UP
      for (int i = to + 1; i < count; i++) {
        Widget2 item = ItemListView.getState(owner).getItem(i);
        if (!item.isInitialized()) {
          break;
        }
        if (remaining > 0) {
          remaining -= item.getHeight();
        } else {
          item.discardLayout();
        }
      }
      for (int i = from - 1; i >= 0; i--) {
        if (cancelRequested) {
          break;
        }
        Widget2 item = ItemListView.getState(owner).getItem(i);
        item.showIfHidden(owner.getWidth());
        pad -= item.getHeight();
        if (pad <= 0) {
          break;
        }
      }
    }
		return null;
  }

  ItemPreloader(ItemListView owner) {
    this(owner, (byte) 0);
  }

  static void startLoad(ItemPreloader preloader, int from,
                        int to, int direction) {
		preloader.cancel();
		preloader.from = from;
		preloader.to = to;
		preloader.direction = direction;
		AppMidlet.taskPool.submit(preloader);
  }
}
