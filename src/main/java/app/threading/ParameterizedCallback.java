package app.threading;

import app.array.BaseSpan;

/**
 * Invokable object that targets a passable delegate.
 */
public abstract class ParameterizedCallback extends BaseSpan {

    /**
     * Calls code.
     * @param state
     */
    public abstract void invoke(Object state);
}
