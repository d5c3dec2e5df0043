/*
 * Base for the app's screens. state starts at 1, isReady holds while it is 3 or less, and
 * handleResponse moves it to 5 when a result has no items. The busy flag lets
 * MainController.navigate switch to the screen directly, without a background task.
 */
package unnamed;

public abstract class ScreenBase extends ScreenController {
   protected long lastUpdate;
   protected int state;
   private boolean loading;
   private boolean busy;

   public ScreenBase() {
      this.state = 1;
      this.busy = false;
   }

   public final boolean isReady() {
      return this.state <= 3;
   }

   protected final void handleResponse(Widget result) {
      // An empty result sets state to 5, so isReady then returns false. A non-empty result leaves
      // state as it was.
      if (result.getItems().length == 0) {
         this.state = 5;
      }
   }

   public abstract void showCurrent() throws Exception;
   
   public final boolean isLoading() {
      return this.loading;
   }
   
   public final void setLoading(boolean value) {
      this.loading = value;
   }
   
   public void onResume() {
   }
   
   public void onRefresh() {
   }
   
   public void loadMore() {
      
   }

   public final void setBusy(boolean value) {
      this.busy = value;
   }
   
   public final boolean getBusy() {
      return this.busy;
   }
}
