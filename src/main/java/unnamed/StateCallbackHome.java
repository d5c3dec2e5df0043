package unnamed;

/**
 * Marks the home screen as the current state.
 *
 */
final class StateCallbackHome implements Widget {
   private final MainController app;
   
   StateCallbackHome(MainController app) {
      this.app = app;
   }

   public final void setData(Object value) {
      MainController.setState(this.app, 0);
   }
   
}
