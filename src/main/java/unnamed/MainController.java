/*
 * Singleton controller for the signed-in part of the app. It lazily creates a home screen and a
 * messages screen and keeps the current one in state (0 home, 1 messages). navigate either swaps a
 * busy screen in at once or shows the loading overlay and hands a ScreenSwitchTask to the task
 * pool; the task's callback sets state after the switch. onResult maps button codes to these
 * screens, and dispatch handles the settings, logout and exit commands.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import mobi.opentech.twitter.Midlet;
import mobi.opentech.twitter.TwitterAuth;

public final class MainController extends ScreenController implements Widget, ResultListener {
   /**
    * Created when the class loads, so getInstance never returns null.
    */
   private static MainController instance = new MainController();
   
   public static MainController getInstance() {
      return instance;
   }
   
   private int state;

   private ComposeScreen homeScreen;

   private TimelineScreen messagesScreen;
   
   /**
    * Lazy getter. The field stays set until removeController disposes it.
    */
   private ComposeScreen getHomeScreen() {
      if (this.homeScreen == null) {
         this.homeScreen = new ComposeScreen();
      }

      return this.homeScreen;
   }
   
   private TimelineScreen getMessagesScreen() {
      if (this.messagesScreen == null) {
         this.messagesScreen = new TimelineScreen();
      }

      return this.messagesScreen;
   }
   
   /**
    * performSwitch runs here on the calling thread. HomeLoadTask then runs showCurrent and
    * replaces the controller while the overlay labelled with localized string 10 is shown. If any
    * step here throws, the user goes back to a login screen and state is reset to 0.
    */
   public final void showCurrent() {
      try {
         this.homeScreen = getHomeScreen();
         this.homeScreen.performSwitch();
         
         HomeLoadTask task = new HomeLoadTask(this);
         ScreenManager.getInstance().getContentModel().setLabel(LocalizedStrings.getString((short) 10));
         ScreenManager.getInstance().addOverlay(this);
         
         // HomeLoadTask.onFinish removes this overlay, whether the task succeeds or fails.
         AppMidlet.taskPool.submit(task);
      }
      catch (Exception e) {
         Midlet.showError(e);

         this.pushController(new LoginScreen());
         ((Canvas) ScreenManager.getInstance()).serviceRepaints();
         this.state = 0;
      }
   }
   
   public final void showFollowers(Widget responseHandler) {
      // Opens the followers of the signed-in user and hands the list the response handler.
      // replaceStack is true, so the list takes the place of the current controller.
      FollowListScreen view = new FollowListScreen("FOLLOWERS", new User2(TwitterAuth.userId));
      view.setListener( responseHandler );
      view.performSwitch();
      this.navigate(view, null, true, true);
   }
   
   /// Widget
   
   public final void showSearch() {
      SearchScreen view = new SearchScreen();
      view.performSwitch();
      this.navigate(view, null, true, true);
   }
   
   public final void showOwnProfile() {
      this.showProfile(TwitterAuth.userId);
   }
   
   public final void showProfile(long userId) {
      ProfileScreen view = new ProfileScreen(userId);
      view.performSwitch();
      this.navigate(view, null, true, true);
   }
   
   public final void showFriends(User2 user) {
      FollowListScreen view = new FollowListScreen("friends", user);
      view.performSwitch();
      this.navigate(view, null, true, true);
   }
   
   public final void showFollowersList(User2 user) {
      FollowListScreen view = new FollowListScreen("followers", user);
      view.performSwitch();
      this.navigate(view, null, true, true);
   }
   
   /**
    * Fills the background before painting the screens
    */
   public final void paint(Graphics g) {
      // The whole canvas is filled before super.paint, so anything the screens leave unpainted
      // shows this fixed colour.
      g.setColor( 0xfff7f7f7 );
      g.fillRect(0, 0, AppMidlet.canvas.getWidth(), AppMidlet.canvas.getHeight());

      super.paint(g);
   }

   /// Switching
   
   private void navigate(ScreenBase view, Widget callback, boolean replaceStack, boolean removeCurrent) {
      // A screen that reports busy is switched at once on this thread, and its callback is told
      // right away. Any other screen is prepared and switched inside a ScreenSwitchTask behind the
      // loading overlay.
      ScreenSwitchTask task = new ScreenSwitchTask(this, callback, view, replaceStack, removeCurrent);
      
      // replaceStack wins over removeCurrent. When replaceStack is false, removeCurrent false
      // pushes the view on top and true switches the current controller out for it.
      if (view.getBusy()) {
         if (replaceStack) this.replaceController(view);
         else if (!removeCurrent) this.pushController(view);
         else this.switchController(view);
         
         // Tell the listener right away
         if (callback != null) callback.setData(this);
         return;
      }

      ScreenManager.getInstance().getContentModel().setLabel(LocalizedStrings.getString((short) 10));
      ScreenManager.getInstance().addOverlay(this);

      AppMidlet.taskPool.submit(task);
      return;
   }

   /**
    * Disposes of both cached screens and forgets them, so the next getter calls build fresh ones.
    */
   public final void removeController() {
      if (this.homeScreen != null) {
         this.homeScreen.dispose(true);
         this.homeScreen = null;
      }
      if (this.messagesScreen != null) {
         this.messagesScreen.dispose(true);
         this.messagesScreen = null;
      }
   }

   /**
    * Handles a menu command
    * @param command
    */
   public final void dispatch(Command2 command, byte eventType) {
      // The accounts screen is filled on this thread. A failure in showCurrent is ignored, and the
      // screen still replaces the current controller.
      if (command == CommandFactory.settingsCommand) {
         AccountsScreen view = new AccountsScreen();
         view.performSwitch();
         
         try {
            view.showCurrent();
         }
         catch (Exception ex) {}
         
         this.replaceController(view);
      }
      else if (command == CommandFactory.logoutCommand) {
         // Logout clears the stored account first, then pushes a login screen and resets state to
         // home. Any failure in that step is ignored.
         TweetStore.getInstance().clearAccount();

         try {
            this.pushController(new LoginScreen());
            ((Canvas) ScreenManager.getInstance()).serviceRepaints();
            this.state = 0;
         }
         catch (Exception e) {
         }
      }
      else if (command == CommandFactory.exitCommand) {
         MainController.exit();
      }
   }
   
   public static void exit() {
      Midlet.confirmExit( new ExitListener() );
   }
   
   /**
    * Code 3 opens home and code 1 opens messages, each only when it is not already current, with a
    * callback that sets state once the switch is done. Code 2 pushes the status menu for the
    * signed-in user.
    */
   public final void onResult(Object result) {
      AlertButton button = (AlertButton) result;

      if (button.getCode() == 3) {
         if (this.state != 0) {
            this.homeScreen = this.getHomeScreen();
            this.homeScreen.performSwitch();
            this.navigate(this.homeScreen, new StateCallbackHome(this), false, false);
         }
      }
      else if (button.getCode() == 1) {
         if (this.state != 1) {
            this.messagesScreen = this.getMessagesScreen();
            this.messagesScreen.performSwitch();
            this.navigate(this.messagesScreen, new StateCallbackMessages(this), false, false);
         }
      }
      else if (button.getCode() == 2) {
         StatusMenu menu = new StatusMenu(TwitterAuth.getInstance().getUser(), null);
         AppMidlet.canvas.pushScreen(menu);
         
         // After the menu is pushed, the screen for the current state gets setSelected with state
         // itself as the argument: 0 on home, 1 on messages.
         if (state == 0) this.getHomeScreen().setSelected(state);
         else if (state == 1) this.getMessagesScreen().setSelected(state);
      }
   }

   /**
    * Static accessors let the tasks and callbacks in this package read and change the private
    * state and home screen. setState returns the value it stored.
    */
   static int setState(MainController app, int state) {
      app.state = state;
      return state;
   }

   static ComposeScreen peekHomeScreen(MainController app) {
      return app.homeScreen;
   }

   static int getState(MainController app) {
      return app.state;
   }

   /**
    * Unlike peekHomeScreen, which may return null, this creates the home screen if it is missing.
    */
   static ComposeScreen ensureHomeScreen(MainController app) {
      return app.getHomeScreen();
   }
}
