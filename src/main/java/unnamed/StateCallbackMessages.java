package unnamed;

/**
 * Marks the messages screen as the current state.
 *
 */
final class StateCallbackMessages implements Widget {
   private final MainController app;
   
   StateCallbackMessages(MainController app) {
      this.app = app;
   }

   public final void setData(Object value) {
      MainController.setState(this.app, 1);
   }
   
}
