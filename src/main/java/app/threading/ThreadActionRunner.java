package app.threading;

final class ThreadActionRunner implements Runnable {

    //The action run by this facility, entry point for managed thread
    private ThreadAction action;

    /**
     * The thread argument is not kept; only the action is run.
     */
    ThreadActionRunner (ManagedThread thread, ThreadAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        action.run();
    }
}
