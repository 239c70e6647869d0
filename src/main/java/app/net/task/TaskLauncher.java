package app.net.task;

import app.array.Awaiter;
import app.array.Outcome;
import app.async.deferred.Deferred;
import app.threading.BackgroundWorkQueue;

/**
 * Both paths apply one rule: a failure goes to the task's callback, never to the caller of launch,
 * and the deferred is always completed.
 */
public class TaskLauncher {
    /**
     * Whether tasks are queued on the background work queue instead of being run inline
     */
    private static boolean runAsync = true;

    /**
     * Runs a task, on the background work queue when async execution is on, otherwise inline
     * @param task the task to run
     * @return the awaiter for the task
     */
    public static Awaiter launch(AbstractTask task) {
        // Created before queueing so the runner and the caller share the same deferred.
        Deferred defer = new Deferred(task);

        if(runAsync) {
            BackgroundWorkQueue.enqueue(new TaskRunner(task, defer));
        } else {
            try {
                task.execute();
            } catch(RuntimeException e) {
                task.getCallback().setException(e);
            } finally {
                defer.complete();
            }
        }

        return defer;
    }

    /**
     * Waits until the job completes
     *
     * @param callback the callback that is checked for a failure afterwards
     * @param promise is the object associated to the future task
     */
    public static void finish(Outcome callback, Awaiter promise) {
        // The failure check must follow the wait, or a failure recorded by the task could be
        // missed.
        promise.getContext().await();
        callback.throwIfFailed();
    }

}
