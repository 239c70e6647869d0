package app.net.task;

import app.array.Node2;
import app.array.Outcome;

/**
 * A task is a future operation that is run through the launcher.
 *
 * @see TaskLauncher the launcher that manages how the tasks are executed
 */
public abstract class AbstractTask<T> {
    /**
     * All fields are final and set only here, with no null checks. A null callback shows up as a
     * NullPointerException only when execute throws.
     */
    private final Outcome    callback;
    private final Node2      endpoint;
    private final Object     payload;

    /**
     * Creates a new task with its callback, endpoint and payload
     *
     * @param callback the callback that receives any failure of the task
     * @param endpoint the endpoint associated with the task
     * @param payload the data associated with the task
     */
    protected AbstractTask(Outcome callback, Node2 endpoint, Object payload) {
        this.callback = callback;
        this.endpoint = endpoint;
        this.payload  = payload;
    }

    /**
     * Gets the data associated with the task execution
     *
     * @return the data associated to the task
     */
    public Object getPayload() {
        return payload;
    }

    /**
     * Gets the endpoint associated with the task
     *
     * @return the endpoint associated with the task
     */
    public Node2 getEndpoint() {
        return endpoint;
    }

    /**
     * Gets the callback object that receives any failure of the task
     *
     * @return the callback object
     */
    public Outcome getCallback() {
        // The launcher stores a caught RuntimeException here. Checked exceptions cannot leave
        // execute, since it declares none.
        return callback;
    }

    /**
     * Defines the work to be executed in the task.
     */
    protected abstract void execute();
}
