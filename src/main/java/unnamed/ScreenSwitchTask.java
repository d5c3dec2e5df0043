/*
 * Background task behind a MainController screen switch. It prepares the screen if it is not
 * built, runs its showCurrent, places it as the flags say and then tells the callback. onFinish
 * removes the loading overlay that navigate added, after success or error.
 */
package unnamed;

import mobi.opentech.twitter.Midlet;

/**
 * Used by the app to load pages
 *
 */
final class ScreenSwitchTask extends BackgroundTask {
   private final Widget callback;
   private final ScreenBase screen;
   private final boolean replaceStack;
   private final boolean removeCurrent;
   private final MainController app;
   
   ScreenSwitchTask(MainController app, Widget callback, ScreenBase screen, boolean replaceStack, boolean removeCurrent) {
      this.app = app;
      this.callback = callback;
      this.screen = screen;
      this.replaceStack = replaceStack;
      this.removeCurrent = removeCurrent;
   }
   
   protected final void onError(Exception e) {
      Midlet.showError(e);

      // On failure with a callback, the home screen (created if missing) reselects the item for
      // the current state, which the failed switch never changed.
      if (this.callback != null) {
         MainController.ensureHomeScreen(app).setSelected(MainController.getState(app));
      }
   }

   protected final Object doInBackground() throws Exception {
      if (!this.screen.isBuilt()) this.screen.prepare();
      this.screen.showCurrent();

      // replaceStack takes precedence. Otherwise removeCurrent false pushes the screen on top and
      // true switches the current controller out for it.
      if (this.replaceStack) app.replaceController(this.screen);
      else if (!this.removeCurrent) app.pushController(screen);
      else app.switchController(this.screen);
      
      // Notify the callback
      if (callback != null) callback.setData(this);
      return null;
   }

   protected final void onFinish() {
      ScreenManager.getInstance().removeOverlay(this.app);
   }
}
