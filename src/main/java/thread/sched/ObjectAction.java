package thread.sched;

/**
 * Defines an action to be executed by the TaskExecutor.
 */
public abstract class ObjectAction extends flags.Option {

    public ObjectAction() {
        super();
    }

    /**
     * Receives the key passed to submitKeyed, or null when called through submit.
     */
    public abstract void handle(Object arg);
}
