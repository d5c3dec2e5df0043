/*
 * Worker loop for a TaskPool: waits on the pool's queue until a task is present, takes the first
 * one and runs it outside the lock. threadCount counts workers busy with a task and changes only
 * under the queue lock, and the task's worker field points to this thread while it runs.
 * Exceptions from a task are swallowed, and the loop never exits.
 */
package unnamed;

final class WorkerThread extends Thread {
    private TaskPool pool;
    private BackgroundTask currentTask;


    WorkerThread(TaskPool pool) {
        this.pool = pool;
    }

    public final void run() {
        while(true) {
            synchronized(this.pool.queue) {
                while(this.pool.queue.isEmpty()) {
                    try {
                        this.pool.queue.wait();
                    } catch (InterruptedException interrupted) {
                        ;
                    }
                }

                this.currentTask = (BackgroundTask)this.pool.queue.removeFirst();
                this.currentTask.worker = this;
            }

            synchronized(this.pool.queue) {
                ++this.pool.threadCount;
            }

            try {
                this.currentTask.execute();
            } catch (Exception error) {
                ;
            }

            this.currentTask.worker = null;
            synchronized(this.pool.queue) {
                --this.pool.threadCount;
            }
            this.currentTask = null;
        }
    }

    public final BackgroundTask getCurrentTask() {
        return this.currentTask;
    }
}
