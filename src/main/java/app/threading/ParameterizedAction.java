package app.threading;

import app.array.BaseSpan;

/**
 * An action invoked on another thread.
 */
public abstract class ParameterizedAction extends BaseSpan {

    /**
     * Receives the state given to BackgroundWorkQueue.enqueue, null for the one-argument form.
     */
    public abstract void execute(Object state);
}//end action
