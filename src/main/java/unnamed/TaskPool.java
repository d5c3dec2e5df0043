/*
 * Work queue shared by a fixed set of worker threads that are created and started in the
 * constructor. submit puts a background task on the queue under the queue's own lock and calls
 * notify on it. removeTask takes a still-queued task back off. Timed work that does not need the
 * pool goes through one static Timer.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

// implementation uses a continuous work queue
public final class TaskPool {
	/**
	 * -1 turns off the size cap, because both cap checks need a positive value.
	 */
	private int maxQueue = -1;

	private static int defaultThreads = 2;

	/**
	 * The queue is also the lock for every queue access and the object that submit notifies.
	 */
	final IndexedList queue = new IndexedList(6);
	int threadCount;

	public TaskPool() {
		this(defaultThreads, (byte) 0);
	}

	private int flags;

	public TaskPool(int threads, byte reserved) {
		this(threads);
	}

	private final Vector workers;

	private TaskPool(final int threads) {
		// Bit 1 is always set here, so submit takes the first-in, first-out branch.
		this.flags |= 1;
		this.workers = new Vector(threads);

		for (int i = 0; i < threads; i++) {
			Thread t = new WorkerThread(this);
			this.workers.addElement(t);
			t.start();
		}
	}

	/**
	 * True only when nothing is waiting and at least one worker has no current task; a non-empty
	 * queue returns false at once.
	 */
	private boolean hasIdleWorker() {
		IndexedList queue = this.queue;
		synchronized (queue) {
			if (this.queue.size() > 0) {
				return false;
			}

			for (Enumeration e = this.workers.elements(); e.hasMoreElements();) {
				Thread worker = (Thread) e.nextElement();
				if (((WorkerThread) worker).getCurrentTask() == null) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * One Timer thread serves every call to scheduleOnce and scheduleRepeated, so a slow timer
	 * task delays the others.
	 */
	private static final Timer timer = new Timer();

	/**
	 * does not utilize thread pool
	 */
	public static final void scheduleOnce(final TimerTask task, long delay) {
		timer.schedule(task, delay);
	}

	/**
	 * does not utilize thread pool
	 */
	public static final void scheduleRepeated(final TimerTask task, long delay, long interval) {
		timer.schedule(task, delay, interval);
	}

	public final void submitTimed(BackgroundTask task) {
		// Overwrites any timeout already on the task before it is queued.
		task.timeout = 20000;
		this.submit(task);
	}

	public final boolean removeTask(BackgroundTask task) {
		IndexedList queue = this.queue;
		synchronized (queue) {
			// Fails only when the task is no longer queued, for example because a worker already
			// took it; then its pool link is left as it was.
			if (this.queue.remove(task) == null) {
				return false;
			}

			task.pool = null;
			return true;
		}
	}

	public final void submit(final BackgroundTask task) {
		synchronized (this.queue) {
			if ((flags & 1) > 0) {
				// task is accepted unless the queue is full
				if (this.maxQueue > 0 && this.queue.size() >= this.maxQueue) {
					// task is thrown away w/o execution
					return;
				}

				task.pool = this;
				this.queue.addLast(task);
			} else {
				// a full queue makes room for the new task
				if (this.maxQueue > 0 && this.queue.size() >= this.maxQueue) {
					this.queue.removeLast();
				}

				task.pool = this;
				this.queue.addFirst(task);

				// If bit 4 is set and no worker is idle, the first worker's current task is
				// cancelled.
				if ((this.flags & 4) > 0 && this.hasIdleWorker() == false) {
					WorkerThread worker = (WorkerThread) this.workers.elementAt(0);
					BackgroundTask t;
					if ((t = worker.getCurrentTask()) != null) {
						t.cancel();
					}
				}
			}

			// notify wakes at most one thread waiting on the queue.
			this.queue.notify();
		}
	}
}
