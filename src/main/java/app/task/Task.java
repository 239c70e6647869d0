/*
 * Base class for a unit of work. A subclass supplies execute(). The constructor fixes a listener,
 * which receives any RuntimeException that TaskRunner or TaskCallback catches, a runner and an
 * opaque tag.
 */
package app.task;

import app.arrays.dynamic.ResultHolder;
import flags.TaskBase;

public abstract class Task<T> {
    private final Object tag;
    private final ResultHolder listener;
    private final TaskBase runner;

    protected Task(ResultHolder listener, TaskBase runner, Object tag) {
        this.listener = listener;
        this.runner = runner;
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    protected abstract void execute();

    public TaskBase getRunner() {
        return runner;
    }

    public ResultHolder getListener() {
        return listener;
    }
}
