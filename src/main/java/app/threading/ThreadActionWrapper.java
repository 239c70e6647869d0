package app.threading;

/**
 * A threadstart facility that invokes the encapsulated threadstart.
 */
final class ThreadActionWrapper extends ThreadAction {

    /**
     * The encapsulated threadstart action.
     */
    private ThreadAction inner;

    //Init.
    /**
     * Creates a wrapper for the specified threadstart action.
     *
     * @param owner
     *   The owning managed thread.
     * @param action
     *    The action to be wrapped
     */
    ThreadActionWrapper (ManagedThread owner, ThreadAction action) {
        // The owner is not stored; run simply forwards to the wrapped action on the managed
        // thread.
        super();

        //Get action.
        this.inner = action;
    }

    /**
     * User Called Run target.
     */
    @Override
    public final void run() {
        inner.run();
    }

}//end threadstart
