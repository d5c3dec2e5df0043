/*
 * Background task that shows the home screen and puts it in place of the current controller. On
 * failure it reports the error, pushes a login screen, repaints and sets state to 0. The loading
 * overlay is removed in both cases.
 */
package unnamed;

import mobi.opentech.twitter.Midlet;

/**
 * Loads the home screen
 *
 */
final class HomeLoadTask extends BackgroundTask {
   private final MainController app;
   
   HomeLoadTask(MainController app) {
      this.app = app;
   }
   
   protected final void onError(Exception e) {
      Midlet.showError(e);

      this.app.pushController(new LoginScreen());
      ScreenManager.getInstance().serviceRepaints();
      MainController.setState(this.app, 0);
   }

   protected final Object doInBackground() throws Exception {
      // The home screen must already be set in MainController; showCurrent there assigns it before
      // it submits this task.
      MainController.peekHomeScreen(app).showCurrent();
      app.replaceController(MainController.peekHomeScreen(app));
      
      return null;
   }

   protected final void onFinish() {
      ScreenManager.getInstance().removeOverlay(this.app);
   }
}
