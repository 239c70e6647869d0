/*
 * Holds one shared instance that accumulates byte counts and time samples and, once enough time
 * has passed since the last check and the total is large enough, starts a thread calling
 * RedisKit.getInstance().report(). Nothing is recorded while RedisKit.getLevel() returns 0. Bytes
 * sit in pendingBytes under pendingLock, samples under sampleLock, and lastCheckTime under the
 * static sharedLock; takePendingBytes and takeSample hand the totals out.
 */
package ILil.IL1Iii.IL1Iii.u4e28lilI.transfer;

import app.array.DateTime;
import app.array.DateTimeType;
import app.array.SystemArray;
import app.threading.ManagedThread;
import app.threading.ThreadAction;
import app.collect.ObjectUtil;

public final class TrafficMonitor {
    private static final TrafficMonitor INSTANCE = new TrafficMonitor();
    private static final Object sharedLock = new Object();
    /**
     * The accumulated sample must exceed this for a short-interval check.
     */
    private static final DateTimeType baseline = ObjectUtil.create(100, 9);
    private DateTimeType[] samples = (DateTimeType[])SystemArray.rawArray(SystemArray.createArray(ObjectUtil.typeOf(DateTimeType.class), 1));
    private long[] pendingBytes;
    private final Object pendingLock = new Object();
    private final Object sampleLock = new Object(); // Guards samples
    private long[] lastCheckTime;

    long[] tickMark;

    int[] state;
    final Object reportLock = new Object();
    final Object stateLock =new Object();
    long[] tickAnchor;

    private TrafficMonitor() {
        pendingBytes = new long[1];
        // Starts at 0, so the first elapsed value is the whole current tick count.
        lastCheckTime = new long[1];
        tickMark = new long[1];
        tickMark[0] = -1L;
        state = new int[1];
        state[0] = 0;
        tickAnchor = new long[1];
        tickAnchor[0] = -1L;
    }

    private long getLastCheckTime()
    {
        synchronized(sharedLock) {
            return lastCheckTime[0];
        }
    }
    public static TrafficMonitor getInstance() {
        return INSTANCE;
    }

    private void setLastCheckTime(long value)
    {
        synchronized(sharedLock) {
            lastCheckTime[0] = value;
        }
    }
    final void recordSample(DateTimeType delta, boolean triggerCheck)
    {
        if (RedisKit.getLevel() == 0)
            return;

        final DateTimeType currentTime = delta.copy();
        if (RedisKit.getLevel() == 0)
            return;

        DateTimeType prev = ObjectUtil.create(0, 9).copy();
        synchronized(sampleLock) {
            // Both updates to slot 0 happen under sampleLock, the lock takeSample also holds.
            DateTimeType.diff(samples[0], currentTime).add(samples[0]);
            samples[0].add(prev);
        }

        if (!triggerCheck)
            return;
        long timeSinceLastCheck = DateTime.current().ticks() - getLastCheckTime();
        // A check runs when the larger interval has passed, or when the smaller one has and the
        // sample exceeds baseline.
        boolean shouldCheck = (timeSinceLastCheck > 432000000000L
                || (timeSinceLastCheck > 50000000L
                         && DateTimeType.exceeds(prev, baseline))
        );

        if (shouldCheck)
        {
            ManagedThread thread = new ManagedThread(new TrafficMonitor.SyncTask());
            thread.start();
            // The check time is reset only when a check fires, after its thread has started.
            setLastCheckTime(DateTime.current().ticks());
        }
    }

    final long takePendingBytes()
    {
        synchronized(pendingLock) {
            // Reading and clearing under one lock means each added byte is handed out once: after
            // addBytes(10) and addBytes(25) this returns 35, then 0.
            long bytes = pendingBytes[0];
            pendingBytes[0] = 0;
            return bytes;
        }
    }

    final DateTimeType takeSample()
    {
        Integer zero = 0;
        DateTimeType snapshot = ObjectUtil.create(zero, 9).copy();
        synchronized(sampleLock) {
            samples[0].add(snapshot);
            ObjectUtil.create(zero, 9).add(samples[0]);
            return snapshot;
        }
    }

    public final void addBytes(long bytes)
    {
        addBytesAndCheck(bytes, true);
    }

    public final void addBytesAndCheck(long bytes, boolean triggerCheck) {
        if (RedisKit.getLevel() == 0)
            return;

        if (RedisKit.getLevel() == 0)
            return;

        long currentPending;
        synchronized(pendingLock) {
            pendingBytes[0] += bytes;
            // The total is read inside the lock, so the threshold test includes this call's bytes.
            currentPending = pendingBytes[0];
        }

        if (triggerCheck)
        {
            long timeSinceLastCheck = DateTime.current().ticks() - getLastCheckTime();
            // Example: with elapsed ticks above 50000000 but not above 432000000000, a pending
            // total of 31 starts a report while 30 does not.
            boolean shouldCheck = timeSinceLastCheck > 432000000000L
                    || (timeSinceLastCheck > 50000000L && currentPending > 30L);
            if (shouldCheck)
            {
                ManagedThread thread = new ManagedThread(new TrafficMonitor.ReportTask());
                thread.start();
                setLastCheckTime(DateTime.current().ticks());
            }
        }
    }

    public final void addValue(double seconds)
    {
        recordSample(DateTimeType.ofValue(seconds), true);
    }

    /**
     * SyncTask and ReportTask make the same report call; the sample path starts the first, the
     * byte path the second.
     */
    private class SyncTask extends ThreadAction {
        @Override
        public final void run() {
            RedisKit.getInstance().report();
        }
    }

    private class ReportTask extends ThreadAction {
        @Override
        public final void run() {
            RedisKit.getInstance().report();
        }
    }
}
