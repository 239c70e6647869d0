package thread.sched;

import org.junit.Test;

public class ObjectMonitorTest {

    /** A thread waiting for an object's lock gets it once the holder unlocks. */
    @Test(timeout = 5000)
    public void unlockHandsTheLockToAWaitingThread() throws Exception {
        final Object target = new Object();
        ObjectMonitor.lock(target);
        Thread waiter = new Thread(() -> {
            ObjectMonitor.lock(target);
            ObjectMonitor.unlock(target);
        });
        waiter.setDaemon(true);
        waiter.start();
        while (waiter.getState() != Thread.State.WAITING) {
            Thread.sleep(1);
        }
        ObjectMonitor.unlock(target);
        waiter.join();
    }
}
