package app.core.lib.runtime.base.array;

import app.array.Empty;

/**
 * A handler of an event: called with the sender and the event's arguments.
 */
public abstract class LengthFormatter {

    /**
     * Handles the event raised by the sender.
     */
    public abstract void handle(Object sender, Empty args);
}
