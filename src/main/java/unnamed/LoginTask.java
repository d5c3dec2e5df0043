/*
 * Logs in on a worker thread. It sends a login request, reads the reply into Credentials, saves
 * the token, secret and user id if asked, configures the shared auth from the reply and opens the
 * main controller. The overlay on the login screen is removed at the end, after success or error.
 */
package unnamed;

import javax.microedition.io.HttpConnection;

import mobi.opentech.twitter.Midlet;
import mobi.opentech.twitter.TwitterAuth;

/**
 * Logs in to Twitter
 *
 */
final class LoginTask extends BackgroundTask {
   private final String username;
   private final String password;
   private final boolean rememberMe;
   private final LoginScreen screen;
   
   LoginTask(LoginScreen screen, String username, String password, boolean rememberMe) {
      this.screen = screen;
      this.username = username;
      this.password = password;
      this.rememberMe = rememberMe;
   }

   protected final void onError(Exception e) {
      // Only an ApiException with HTTP 401 counts as wrong credentials and gets the localized
      // message. Any other exception goes to showError.
      if (e instanceof ApiException && ((ApiException) e).getCode() == HttpConnection.HTTP_UNAUTHORIZED) {
         Midlet.showMessage(LocalizedStrings.getString( (short) 43 ));
      }
      else {
         Midlet.showError( e );
      }
   }

   protected final Object doInBackground() throws Exception {
      ApiRequest loginRequest = new LoginRequest( this.username, this.password );
      Credentials loginResponse = new Credentials();
      loginRequest.execute(loginResponse);

      if (this.rememberMe) {
         // If saving the account fails, the error is swallowed and the login still goes on, just
         // without being remembered.
         try {
            TweetStore.getInstance().saveAccount(loginResponse.getToken(), loginResponse.getTokenSecret(), loginResponse.getUserId());
         }
         catch (Exception ex) {}
      }

      TwitterAuth.getInstance().configure(loginResponse);
      MainController.getInstance().showCurrent();

      return null;
   }

   protected final void onFinish() {
      ScreenManager.getInstance().removeOverlay(this.screen);
   }
}
