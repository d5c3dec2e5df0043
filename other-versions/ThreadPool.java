/*
 * Keeps a fixed set of PoolWorker threads, each built with this pool and started by the
 * constructor, that share one TaskQueue; the pool's methods lock on it. submit adds an AsyncTask,
 * marks this pool as its owner and calls notify on the queue monitor; remove takes a queued task
 * back and clears its owner. The static schedule methods put one-shot or repeating TimerTasks on a
 * single Timer shared by all pools.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public final class ThreadPool {
	private static final Timer timer = new Timer();
	final TaskQueue queue = new TaskQueue(6);
    int owner;
    private int flags;
    /**
     * A value of zero or below, such as the -1 default, means no queue limit.
     */
    private int maxQueue = -1;
    private static int defaultSize = 2;
    private final Vector workers;
    
    public ThreadPool() {
        this(defaultSize, (byte) 0);
      }

      public ThreadPool(int size, byte reserved) {
        this(size);
      }

      private ThreadPool(int size) {
        this.flags = 1;
        this.workers = new Vector(size);

        for (int i = 0; i < size; i++) {
          PoolWorker t = new PoolWorker(this);
          this.workers.addElement(t);
          t.start();
        }
      }
      
      /**
       * True only when nothing is queued and some worker has no current task; submit calls this
       * while already holding the queue lock, which the same thread may re-enter.
       */
      private boolean hasIdleWorker() {
    	  synchronized (this.queue) {
              if (this.queue.size() <= 0) {
                  Enumeration elements = this.workers.elements();

                  while (elements.hasMoreElements()) {
                    PoolWorker wrk = (PoolWorker) elements.nextElement();
                    if (wrk.currentTask() == null) {
                      return true;
                    }
                  }
                }
                return false;
              }
      }

      public static final void schedule(TimerTask task, long delay) {
          timer.schedule(task, delay);
        }

        public static final void schedule(TimerTask task, long delay, long period) {
          timer.schedule(task, delay, period);
        }
        
        public final void submitWithDefaultTimeout(AsyncTask task) {
        	// Twenty seconds, in milliseconds.
        	task.timeoutMillis = 20000L;
        	submit(task);
        }

        public final boolean remove(AsyncTask task) {
            synchronized (this.queue) {
              if (this.queue.removeTask(task) == null) {
                return false;
              }
              task.owner = null;
              return true;
            }
          }
        
        public final void submit(AsyncTask task) {
        	
            synchronized (this.queue) {
              // Flag bit 1, set by the constructor, puts new tasks at the front and drops the new
              // task when the queue is full; without it, tasks go to the back and the oldest is
              // evicted first.
              if ((this.flags & 1) > 0) {
            	  
            	if (this.maxQueue > 0 && this.queue.size() >= this.maxQueue) {
                    return;
                }
            	
                task.owner = this;
                this.queue.addFirst(task);
              } else {
            	
            	if (this.maxQueue > 0
                        && this.queue.size() >= this.maxQueue) {
                      this.queue.removeOldest();
                    }
                    
            	  task.owner = this;
                  this.queue.addLast(task);

                AsyncTask assistedTask;

            	// With flag bit 4 and no idle worker, the calling thread runs worker 0's current
            	// task itself.
            	if ((this.flags & 4) > 0) {
            		if (!this.hasIdleWorker()) {
                        PoolWorker worker = (PoolWorker) this.workers.elementAt (0);
                        assistedTask = worker.currentTask();
                        if (assistedTask != null) {
                          assistedTask.run();
                        }
                    }
            		
            	}
              }
           
              this.queue.notify();
            }
          }

}
