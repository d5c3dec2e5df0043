/*
 * Background task that trims and extends the run of prepared PageItems around the visible range.
 * configure resets the task, records the first and last visible index and the scroll direction as
 * mode, and submits it to the app's preload queue. doInBackground then releases items behind that
 * direction once the view's keep height is used. It then prepares items ahead until the preload
 * height is used or the task is cancelled.
 */
package unnamed;

final class PagePreloader extends AsyncTask {
   private int startIndex;
   private int endIndex;
   private int mode;
   private final PagedView view;

   private PagePreloader(PagedView view, byte ignored) {
      this.view = view;
   }

   // Releases prepared items behind the scroll direction and prepares the ones ahead.
   protected final Object doInBackground() {
      PageState pageState = PagedView.getState(this.view);
      Object result = null;
      int count = pageState.items.size();
      int keepBudget = PagedView.getKeepHeight(this.view);
      int preloadBudget = PagedView.getPreloadHeight(this.view);
      // Mode 2 means scrolling toward the end. With a keep budget of 300 and items of height 100,
      // the three nearest prepared items behind are kept and the rest are released; the walk stops
      // at the first unprepared item.
      if (this.mode == 2) {
         PageItem item;
         for(int index = this.startIndex - 1; index >= 0 && (item = PagedView.getState(this.view).getItem(index)).isPrepared(); --index) {
            if (keepBudget > 0) {
               keepBudget -= item.getHeight();
            } else {
               item.release();
            }
         }

         for(int index = this.endIndex + 1; index < count && !this.cancelled; ++index) {
            PageItem next;
            (next = PagedView.getState(this.view).getItem(index)).prepare(this.view.getWidth());
            // Preloading stops once the prepared heights use up the budget.
            if ((preloadBudget -= next.getHeight()) <= 0) {
               return null;
            }
         }

         return null;
      } else {
         PageItem item;
         for(int index = this.endIndex + 1; index < count && (item = PagedView.getState(this.view).getItem(index)).isPrepared(); ++index) {
            if (keepBudget > 0) {
               keepBudget -= item.getHeight();
            } else {
               item.release();
            }
         }

         for(int index = this.startIndex - 1; index >= 0 && !this.cancelled; --index) {
            PageItem previous;
            (previous = PagedView.getState(this.view).getItem(index)).prepare(this.view.getWidth());
            if ((preloadBudget -= previous.getHeight()) <= 0) {
               break;
            }
         }

         return null;
      }
   }

   PagePreloader(PagedView view) {
      this(view, (byte)0);
   }

   static void configure(PagePreloader task, int startIndex, int endIndex, int mode) {
      PagePreloader preloader = task;
      task.reset();
      preloader.startIndex = startIndex;
      preloader.endIndex = endIndex;
      preloader.mode = mode;
      App.preloadQueue.submit(preloader);
   }
}
