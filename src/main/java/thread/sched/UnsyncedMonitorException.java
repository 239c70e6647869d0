package thread.sched;

import app.exceptions.SystemException;

/**
 * Thrown when a monitor is released by a thread that does not hold it.
 */
public final class UnsyncedMonitorException extends SystemException {
   /**
    * Uses the same text that ObjectMonitor passes, so both constructors report the same message.
    */
   public UnsyncedMonitorException() {
       super("Object synchronization method was called from an unsynchronized block of code.");
   }

    public UnsyncedMonitorException(String message) {
        super(message);
    }
}
