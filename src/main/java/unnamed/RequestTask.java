package unnamed;

/**
 * Runs an update check in the background
 *
 */
final class RequestTask extends BackgroundTask {
   private final UpdateChecker request;

   RequestTask(UpdateChecker request) {
      this.request = request;
   }

   protected final Object doInBackground() {
      this.request.check();
      return null;
   }

   protected final void onCancel() {
      // Nothing to do on cancel
   }
}
