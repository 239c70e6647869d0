package app.threading;

/**
 * Tests for completed work. When completed work flushes, shuts down
 * thread pool.
 */
final class DrainTask  extends ThreadAction {

    @Override
    public final void run() {
        // Polls every 100 ms, dropping finished futures; once none remain it shuts the pool down
        // and nulls it so enqueue rebuilds it.
        BackgroundWorkQueue.draining.set(true);
        while (BackgroundWorkQueue.pending.size() > 0) {
            synchronized (BackgroundWorkQueue.lock) {

                BackgroundWorkQueue.pending.removeMatching(new CompletedFuturePredicate(this));
                if (BackgroundWorkQueue.pending.size() == 0) {
                    if (BackgroundWorkQueue.executor != null) {
                        BackgroundWorkQueue.executor.shutdown();
                        BackgroundWorkQueue.executor = null; //<-- GC
                        break;
                    }
                }
            }//end lock synch

            // Sleeps outside the lock so enqueue is not blocked meanwhile.
            ManagedThread.sleep(100);
        }//end while

        //No more pending
        BackgroundWorkQueue.draining.set(false);
    }

}
