/*
 * Startup controller that pushes a FontTestScreen at once. Without autoLogin, showCurrent runs the
 * startup check straight away. With it, showCurrent waits a second and pushes a picker with codes
 * 74, 76 and 75. onResult exits on 75; any other code switches back to the view and runs the
 * check, and 76 first marks the launch in the store.
 */
package unnamed;

public final class SplashScreen extends ScreenController {
   private FontTestScreen view;
   private boolean autoLogin;
   
   private ShortPickerScreen loader;
   
   public SplashScreen(boolean autoLogin) {
      this.autoLogin = autoLogin;

      if (!autoLogin) {
         this.view = new FontTestScreen();
         this.pushController(view);
      }
      else {
         this.loader = new ShortPickerScreen(this);

         this.view = new FontTestScreen();
         
         this.pushController(view);
      }
   }
   
   public final void showCurrent() {
      if (!autoLogin) {
         this.runStartupCheck();
      }
      else {
         try {
            // The sleep blocks the calling thread for one second. An interrupt skips the picker
            // altogether.
            Thread.sleep(1000);
            this.loader.showShortList(new short[] { 74, 76, 75 });
            this.pushController(this.loader);
         }
         catch (InterruptedException ex) {
         }
      }
   }

   /**
    * Starts the startup check
    */
   private void runStartupCheck() {
      SplashLoginTask task = new SplashLoginTask(this, false);
      task.execute();
   }
   
   public final void onResult(short value) {
      if (value == 75) {
         MainController.getInstance().exit();
      }
      else {
         if (value == 76) {
            TweetStore.getInstance().markLaunched();
         }

         this.switchController(view);
         this.runStartupCheck();
      }
   }

   protected final void onPaused() {
      if (view == null) {
         this.view = new FontTestScreen();
      }
   }
   
   protected final void onVisibleChanged(boolean visible) {
      // Any visibility change drops the view. onPaused recreates it when it is missing.
      this.view = null;
   }
   
}
