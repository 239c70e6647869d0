/*
 * Runs a task either by submitting a TaskCallback to TaskExecutor or inline with the same failure
 * and completion handling. finish waits on the returned Pending and then asks the holder to
 * rethrow.
 */
package app.task;

import app.webp.async.LazyResult;
import app.arrays.dynamic.ResultHolder;
import thread.sched.TaskExecutor;
import flags.Pending;

public class TaskRunner {
    private static boolean useExecutor = true;

    public static Pending start(Task task) {
        LazyResult result = new LazyResult(task);
        if (useExecutor) {
            TaskExecutor.submit(new TaskCallback(task, result));
        } else {
            try {
                task.execute();
                // The finally block still runs before this return, so the result is complete when
                // the caller receives it.
                return result;
            } catch (RuntimeException e) {
                task.getListener().setException(e);
            } finally {
                result.complete();
            }
        }

        return result;
    }

    public static void finish(ResultHolder holder, Pending pending) {
        pending.getScope().await();
        holder.rethrowException();
    }
}
