/*
 * Background set-up task that sends an init request to the proxy, reads the reply into a
 * ProxyCommand and then runs that command. Errors are dropped without notice.
 */
package unnamed;

/**
 * 
 * INITIAL SET-UP TASK
 *
 */
final class InitTask extends BackgroundTask {

   protected final void onError(Exception e) {

   }

   protected final Object doInBackground() throws Exception {
      ApiRequest downloaderRequest = new InitRequest();
      ProxyCommand loginResponse = new ProxyCommand();
      downloaderRequest.execute(loginResponse);
      loginResponse.execute();
      return null;
   }

   protected final void onFinish() {
   }
}
