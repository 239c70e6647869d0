package api.model;

import app.arrays.dynamic.DateTime;
import java.math.BigDecimal;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Reports usage information on client side
 */
public class UsageReporter
{
    //region Members
    private static UsageReporter instance = new UsageReporter();

    /**
     * Count above which a report is sent once more than 5 seconds have passed since the last one
     */
    private static int maxCount = 30;

    /**
     * pendingAmount is guarded by amountLock and pendingCount by countLock. Each pair must always
     * use the same lock.
     */
    private BigDecimal pendingAmount = BigDecimal.ZERO;
    private final Object countLock = new Object();

    private long pendingCount = 0;
    private final Object amountLock = new Object();

    private long lastSentTime = 0;
    private final Object timeLock = new Object();

    /**
     * Amount above which a report is sent once more than 5 seconds have passed since the last one
     */
    private final BigDecimal amountThreshold = BigDecimal.valueOf(100);

    long[] counterHolder = new long[1];
    final ReentrantLock lock = new ReentrantLock();
    //endregion

    //region Constructors
    private UsageReporter()
    {
    }
    //endregion

    //region Properties
    /**
     * Gets the instance of usage reporter
     *
     * @return UsageReporter
     */
    public static UsageReporter getInstance()
    {
        return instance;
    }

    private void setLastSentTime(final long value)
    {
        synchronized (this.timeLock){
            this.lastSentTime = value;
        }
    }

    private long getLastSentTime()
    {
        synchronized (this.timeLock){
            return this.lastSentTime;
        }
    }
    //endregion

    /**
     * Records the count for the next usage report
     *
     * @param number The number of requests
     * @param report if set to <c>true</c> a report is started in the background if needed
     */
    public void recordCount(final long number, final boolean report)
    {
        // When the status is 0, the count is neither added nor reported.
        if (LicenseChecker.checkLicenseStatus() == 0) {
            return;
        }

        long totalCount = 0;
        synchronized (this.countLock){
            // The running total stays until takeCount resets it. Recording never clears it.
            this.pendingCount += number;
            totalCount = this.pendingCount;
        }
		if (report){
            final long now = DateTime.utcNow().millis();
            // lastSentTime starts at 0, so the first reporting call sees a huge gap and always
            // sends.
            final long diff = now - this.getLastSentTime();

            // 12 * 3600 * 1000 = 43,200,000 ms, or 12 hours. It fits in an int, so the product
            // does not overflow.
            boolean needToSend = diff > (12 * 3600 * 1000);
            // Within 12 hours a send needs at least 5 s since the last one and more than 30
            // pending counts. For example, 31 counts sent 6 s after the last report trigger a
            // send.
            if (!needToSend && diff > 5000) {
                needToSend = totalCount > maxCount;
            }

            if (needToSend) {
                final Thread thread = new Thread(new SendCountTask());
                thread.start();
                // The send time is stored after the thread starts, so the next call measures its
                // gap from this send.
                this.setLastSentTime(DateTime.utcNow().millis());
            }
        }
    }

    /**
     * Adds the number of requests for the next usage report
     *
     * @param number Number of requests.
     */
    public void addCount(final long number)
    {
        this.recordCount(number, true);
    }

    /**
     * Adds the usage amount for the next usage report
     *
     * @param amount The amount
     */
    public void addAmount(final BigDecimal amount)
    {
        this.recordAmount(amount, true);
    }

    final long takeCount()
    {
        // The read and the reset happen under one lock, so a count added meanwhile lands either in
        // this batch or in the next, never in neither.
        long localCount = 0;
        synchronized (this.countLock){
            localCount = this.pendingCount;
            this.pendingCount = 0;
        }
        return localCount;
    }

    final BigDecimal takeAmount()
    {
		// The amount equivalent of takeCount is read and zeroed under amountLock.
		BigDecimal localAmount = BigDecimal.ZERO;
        synchronized (this.amountLock){
            localAmount = this.pendingAmount;
            this.pendingAmount = BigDecimal.ZERO;
        }
        return localAmount;
    }

    final void recordAmount(final BigDecimal amount, final boolean report)
    {
        // When the status is 0, the amount is neither added nor reported.
        if (LicenseChecker.checkLicenseStatus() == 0)
            return;

        BigDecimal totalAmount = BigDecimal.ZERO;
        synchronized (this.amountLock){
            // A null amount throws here, before anything is added.
            this.pendingAmount = this.pendingAmount.add(amount);
            totalAmount = this.pendingAmount;
        }
        if (report){
            final long now = System.currentTimeMillis();
            final long diff = now - this.getLastSentTime();

            // The rule matches recordCount, except that the threshold is an amount above 100
            // rather than a count above 30, and the clock is System.currentTimeMillis.
            boolean needToSend = diff > 12 * 3600 * 1000;
            if (!needToSend && diff > 5000) {
                // compareTo is used so that scale does not matter; 100 and 100.00 compare equal,
                // and only values above 100 trigger.
                needToSend = totalAmount.compareTo(this.amountThreshold) > 0;
            }

            if (needToSend) {
                final Thread thread = new Thread(new SendAmountTask());
                thread.start();
                // Both kinds of send share lastSentTime, so a count send also delays the next
                // amount send.
                this.setLastSentTime(System.currentTimeMillis());
            }
        }
    }

    static final class SendCountTask implements Runnable
    {
        @Override
        public final void run()
        {
            LicenseChecker checker = LicenseChecker.getInstance();
            checker.reportUsage();
        }
    }

    static final class SendAmountTask implements Runnable
    {
        @Override
        public final void run()
        {
            LicenseChecker checker = LicenseChecker.getInstance();
            if (checker != null){
                checker.reportUsage();
            }
        }
    }
}
