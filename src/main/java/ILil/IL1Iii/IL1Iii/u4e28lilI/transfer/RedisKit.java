package ILil.IL1Iii.IL1Iii.u4e28lilI.transfer;

import app.array.DateTimeType;

/**
 * Stands for an outside counter store. Here the store is in memory, in this process only: each
 * report moves what TrafficMonitor has pending (bytes and time) into the running totals.
 */
public final class RedisKit {
    private static final RedisKit INSTANCE = new RedisKit();
    /**
     * 1: counting is on and reports go to the in-memory store. No member changes it.
     */
    private static final int level = 1;

    private final Object totalsLock = new Object();
    private long totalBytes;
    private DateTimeType totalTime = new DateTimeType();
    private long reportCount;

    private RedisKit() {
    }

    public static RedisKit getInstance() {
        return INSTANCE;
    }

    public static int getLevel() {
        return level;
    }

    /**
     * Takes the pending bytes and time from the monitor (which resets them) and adds them to the
     * totals.
     */
    public void report() {
        TrafficMonitor monitor = TrafficMonitor.getInstance();
        long bytes = monitor.takePendingBytes();
        DateTimeType time = monitor.takeSample();
        synchronized (totalsLock) {
            totalBytes += bytes;
            totalTime = DateTimeType.add(totalTime, time);
            reportCount++;
        }
    }
}
