/*
 * Scheduler action that runs a task's execute(). It passes any RuntimeException to the task's
 * listener instead of letting it propagate, and it completes the handle in every case.
 */
package app.task;

import app.webp.async.LazyResult;
import thread.sched.ObjectAction;

final class TaskCallback extends ObjectAction {
    private Task task;
    private LazyResult handle;

    TaskCallback(Task task, LazyResult handle) {
        this.task = task;
        this.handle = handle;
    }

    @Override
    public final void handle(Object state) {
        try {
            this.task.execute();
        } catch (RuntimeException e) {
            this.task.getListener().setException(e);
        } finally {
            this.handle.complete();
        }
    }
}
