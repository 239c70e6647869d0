/*
 * Tracks a total and the latest progress value and pushes each advance to registered listeners.
 * Building the reporter creates a ListenerList, which installs a ProgressForwarder as handler;
 * setListener adds to that list, and advance stores the value and then fans it out to every
 * listener.
 */
package app.render.progress;

import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.ConsoleLog;
import lib.common.geometry.ShapeProcessor;
import flags.ItemList;

public final class ProgressReporter
{
    private final ItemList<ShapeProcessor> listeners;
    /**
     * Package-private so ListenerList can install the forwarder from inside the reporter's
     * constructor.
     */
    ShapeProcessor handler;
    private ShapeProcessor listener;
    private int progress;
    private int total;
    private int eventCount;
    
    private ProgressReporter(final int total) {
        this.listeners = new ListenerList(this);
        this.total = total;
    }
    
    /**
     * Returns false only when the handler throws a RuntimeException, after logging its message;
     * returns true otherwise, including when no handler is set.
     */
    private boolean notifyHandler() {
        if (this.handler != null) {
            try {
                this.handler.process(this);
            }
            catch (RuntimeException re) {
                ConsoleLog.logLine(SystemStrings.concatAll("FYI - Custom progress event handler caused exception ", re.getMessage()));
                return false;
            }
        }
        return true;
    }
    
    public static ProgressReporter create(final int total) {
        return new ProgressReporter(total);
    }
    
    public final int getTotal() {
        return this.total;
    }
    
    public final void setTotal(final int value) {
        this.total = value;
    }
    
    public final void setListener(final ShapeProcessor value) {
        // A null value is ignored; getListener reports only the latest one set, while earlier ones
        // remain in the list and keep being notified.
        if (value != null) {
            this.listener = value;
            this.listeners.add5(value);
        }
    }
    
    public final boolean advance(final int progress) {
        ++this.eventCount;
        // The value is stored as given and is not checked against total.
        this.progress = progress;
        return this.notifyHandler();
    }
    
    public final ShapeProcessor getListener() {
        return this.listener;
    }
}
