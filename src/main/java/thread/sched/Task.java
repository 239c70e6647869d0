package thread.sched;

/**
 * Unit of work run by a ManagedThread.
 */
public abstract class Task extends flags.Option {

    /**
     * Takes no argument and returns nothing; results must be passed through the task's own fields.
     */
    public abstract void execute();
}
