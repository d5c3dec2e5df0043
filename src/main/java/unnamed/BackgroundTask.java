package unnamed;

import java.util.TimerTask;

public abstract class BackgroundTask {
   protected final Object lock;
   
   protected TaskPool pool;
   
   /**
    * Worker thread, interrupted on cancel
    */
   WorkerThread worker;
   
   /**
    * To assign default names to threads internally
    */
   private static int threadCounter;
   
   /**
    * Name shown by toString()
    */
   private String name;
   
   /**
    * Are we running?
    */
   protected boolean running;
   
   /**
    * Already being cancelled?
    */
   private boolean cancelling;
   
   /**
    * Cancel was already requested?
    */
   protected boolean cancelRequested;
   
   protected boolean timedOut;
   
   /**
    * To cancel the timeout on the timer
    */
   private TimerTask timeoutTask;
   
   /**
    * How long before cancelling task automatically? (0 = never)
    */
   long timeout;
   
   public BackgroundTask() {
      this("T-" + threadCounter);
   }
   
   private BackgroundTask(String name) {
      lock = new Object();
      this.name = name;
      BackgroundTask.threadCounter++;
   }

   /// Instance
   
   // Invoked while cancelling, before the worker is interrupted
   protected void onCancel() {}
   
   /**
    * Requests the task to stop and interrupts its worker
    */
   public final synchronized void cancel() {
      cancelRequested = true;
      interruptWorker();
   }
   
   private final synchronized void interruptWorker() {
      // Only while running, and only one cancellation at a time
      if (cancelling || !running) {
         return;
      }
      else this.cancelling = true;

      synchronized (lock) {
         Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
         this.onCancel();

         if (this.worker != null) {
            worker.interrupt();
         }
         
         Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
         lock.notifyAll();
      }

      this.cancelling = false;
   }
   
   /**
    * Execute the background task
    */
   public final void execute() {
      synchronized (lock) {
         running  = true;
         cancelRequested = false;
         this.cancelling = false;
         
         // Start the timer in case we have the timeout option enabled
         if (timeout > 0) {
            TaskTimerAdapter timeoutTimer = new TaskTimerAdapter(this);
            TaskPool.scheduleOnce(timeoutTimer, timeout);
            timeoutTask = timeoutTimer;
         }
      }
      
      try {
         doInBackground();
      }
      catch (Exception e) {
         onError(e);
      }
      finally {
         onFinish();
      }

      synchronized (lock) {
         if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
         }
         
         running = false;
         lock.notifyAll();
      }
   }
   
   /**
    * Invoked when an error occurred
    */
   protected void onError(Exception e) {}
   
   /**
    * Does the work of the task; exceptions are passed to onError()
    */
   protected abstract Object doInBackground() throws Exception;
   
   /**
    * Invoked when finished (with result or error)
    */
   protected void onFinish() {}
   
   /**
    * Give a special name
    */
   public final String toString() {
      return super.toString() + "\t" + name;
   }

   static void interruptFrom(BackgroundTask task) {
      task.interruptWorker();
   }

}
