package app.threading;

import app.array.BaseSpan;
import app.array.StringUtil;
import app.async.base.DisposableBase;
import app.array.DateTimeFormatInfo;

import java.util.Locale;

/**
 * Provides thread management and lifecycle services.
 */
public final class ManagedThread extends DisposableBase {

    /**
     * Shared by all instances and used to number the generated thread names.
     */
    private static int threadCounter = 0;

    //Thread state, 8 while unstarted.
    private int threadState = 8;

    //Thread synchronization.
    private Object stateLock = new Object();

    //Thread initialization variables.
    private BaseSpan startAction;

    /**
     * Returns the current managed thread instance.
     *
     * @return
     */
    public final static ManagedThread current() {
        // A thread not created through this class gets a wrapper on first call, cached per thread.
        ManagedThread t = currentThread.get();
        if (t == null) {
            t = new ManagedThread(Thread.currentThread());
            currentThread.set(t);
        }
        return t;
    }

    /**
     * Returns the culture information for this thread.
     * @return
     */
    public final DateTimeFormatInfo.LocaleConfig getCulture() {
        // Set lazily from the cached default config, or built from the JVM default locale when
        // none is cached.
        if (this.culture == null) {
            DateTimeFormatInfo.LocaleConfig current = DateTimeFormatInfo.LocaleConfig.cachedDefault;
                culture = current == null
                        ? DateTimeFormatInfo.LocaleConfig.forLocale(Locale.getDefault())
                        : current;
        }
        return culture;
    }

    private DateTimeFormatInfo.LocaleConfig culture, uiCulture;
    private int priority = 2;
    private boolean isBackground = false;

    private String threadName;

    /**
     * The backing thread for this wrapper.
     */
    private Thread thread;

    private boolean aborted = false;

    /**
     * Creates a new thread from the given parameters.
     *
     */
    public ManagedThread(ThreadAction s) {
        super();

        // A null action is rejected before any Java thread is created.
        if (s == null)
            throw new app.array.NullArgumentException("Null ThreadStart");
        else
            startAction = new ThreadActionWrapper (this, s);

        // The new thread joins the creating thread's group and is named from that group and the
        // counter.
        thread = new Thread(Thread.currentThread().getThreadGroup(), new ThreadActionRunner(this, (ThreadAction) startAction), nextThreadName());
    }

    /**
     * Wraps a Java thread.
     *
     */
    private ManagedThread(Thread t) {

        // Wraps an existing thread without a start action; only current() uses this.
        this.thread = t;

        //Set name.
        threadName = t.getName();
    }

    private String nextThreadName() {
        synchronized (stateLock) {
            threadCounter++;
        }
        return StringUtil.format("{0}_{1}", Thread.currentThread().getThreadGroup(), threadCounter);
    }

    /**
     * Allows a thread to block for a specified amount of time.
     * @param millis
     */
    public final static void sleep (int millis) {
        // Only -1 (infinite) and non-negative values are accepted.
        if (millis < -1)
            throw new app.array.ArgumentException2("timeout");
        else
            try {
                //Flag 0x20 is held while sleeping.
                ManagedThread.current().threadState |= 0x20;
                // -1 sleeps for Long.MAX_VALUE milliseconds, in effect until interrupted.
                if (millis == -1)
                    Thread.sleep(Long.MAX_VALUE);
                else Thread.sleep(millis);
                // Toggling clears the bit set above; when sleep throws, this line is skipped and
                // the bit stays set.
                ManagedThread.current().threadState ^= 0x20;
        } catch (SecurityException sec) {
            throw new app.array.SecurityFailure(sec.getMessage());
        } catch (InterruptedException ex)  {
            // An interrupt, such as one from abort(), surfaces as ThreadInterruptedException.
            throw new ThreadInterruptedException(ex.getMessage());
        }//end try
    }

    /**
     * Returns the UI culture for this thread.
     */
    public final DateTimeFormatInfo.LocaleConfig getUICulture() {
        if (uiCulture == null)
            uiCulture = DateTimeFormatInfo.LocaleConfig.invariant();

        return uiCulture;
    }

    /**
     * Finalizes the wrapper.
     */
    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    public final void start() {
        try {
            if (aborted)
                throw new ThreadStateException("Thread was aborted");
            else if (this.thread.isAlive() )
                throw new app.threading.ThreadStateException();
            else {
                this.thread.checkAccess();
                this.thread.start();
                //0: running
                this.threadState = 0;
            }//end if
        } catch (java.lang.IllegalThreadStateException i) {
            // A finished thread cannot be started again; Thread.start reports that as
            // IllegalThreadStateException.
            throw new ThreadStateException(i.getMessage());
        }//end catch
    }

    /**
     * Aborts the thread.
     */
    public final void abort() {
        try {
            // State 16 marks the abort request; the thread stops only if its action reacts to the
            // interrupt.
            threadState = 16;
            this.thread.interrupt();
        } catch (SecurityException e) {
            throw new app.array.SecurityFailure(e.getMessage());
        }//end try
    }//end method

    /**
     * Holds the wrapper that current() creates for each thread.
     */
    private static volatile ThreadLocal<ManagedThread> currentThread = new ThreadLocal<>();

    private static volatile ThreadLocal<?> threadData =
            new ThreadLocal<>();

    private Object userData = null;

}//end class ManagedThread
