package app.threading;

import app.array.NullArgumentException;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Class that invokes periodic actions.
 */
public final class PeriodicTimer implements app.array.IDisposableStream {

    //Fields
    private long dueTime = Timeouts.NO_TIMEOUT, period = Timeouts.NO_TIMEOUT;
    private Timer timer;
    private TimerTaskRunner task;

    /**
     * True once disposed.
     */
    private boolean disposed = false;

    /**
     * Timer task invoked.
     */
    final class TimerTaskRunner extends TimerTask {

        private PeriodicTimer owner;

       /**
        * Captures the enclosing timer so copy() can build new tasks bound to the same owner.
        */
       TimerTaskRunner (ParameterizedCallback callback, Object state) {
            this.owner = PeriodicTimer.this;
            this.callback = callback;
            this.state = state;
        }//end fn

       /**
        * Returns a copy of this object.
        * @return
        */
       public final TimerTaskRunner copy () {
           // A new TimerTask is needed because one that was already scheduled cannot be scheduled
           // again.
           return owner.new TimerTaskRunner(this.callback, this.state);
        }//end fn

        /**
         * Clones.
         * @return
         * @throws CloneNotSupportedException
         */
        @Override
        public final Object clone() throws CloneNotSupportedException {
            return copy();
        }//end fn

        private ParameterizedCallback callback;
        private Object state;

        /**
         * Runs on the timer thread; an exception thrown here ends that thread and all later runs.
         */
        @Override
        public final void run() {
            //Invoke callback
            this.callback.invoke(state);
        }//end call
    }//end inner cls

    /**
     * Initializes a new {@link PeriodicTimer}. Action scheduling
     * (constructor activated schedule) subject to system resolution.
     *
     * @param callback
     *   Callback invoked during schedule
     * @param state
     *   Callback object state (passed to parameterized action)
     * @param _dueTime
     *   Timespan value representing possible elapse time prior to scheduled
     *   actions.  Either the constant {@link Timeouts#NO_TIMEOUT} or a millisecond value.
     * @param _period
     *      Timespan value representing duration between scheduled calls.  Use either
     *      the {@link Timeouts#NO_TIMEOUT} (invoke once) constant or millisecond value.
     */
    public PeriodicTimer (ParameterizedCallback callback, Object state,
            int _dueTime,
            int _period) {
            super();
            // The int arguments widen to long; -1 keeps its meaning.
            schedule (callback, state, _dueTime, _period);
        }//end ctor

        /**
         * Schedule a period callback.
         * @param callback
         *    Callback invoked
         * @param state
         *   State to pass to callback
         * @param _dueTime
         *   Elapse time, in milliseconds, before first timer runs.  Supply {@link Timeouts#NO_TIMEOUT} constant
         *   to skip scheduling.
         * @param _period
         *   Time in milliseconds between new invocations.  Use constant {@link Timeouts#NO_TIMEOUT} to prevent
         *   additional scheduling and invoke 1 time (one-shot scheduling).
         */
        private void schedule (ParameterizedCallback callback, Object state,
                long _dueTime,
                long _period) {
            if (callback == null)
                throw new NullArgumentException("callback");

            // -1 is the only negative value allowed for either argument.
            if (_dueTime < Timeouts.NO_TIMEOUT) {
                throw new app.array.ArgumentException2("dueTime");
            }
            else if (_period <  Timeouts.NO_TIMEOUT) {
                throw new app.array.ArgumentException2("period");
            }//end if

            //Set fields
            this.dueTime = _dueTime;
            this.period = _period;

            //Initialize engine, user timer instance.
            timer = new Timer(true);
            task = new TimerTaskRunner(callback, state);

            //Start scheduling.
            if (this.dueTime != Timeouts.NO_TIMEOUT) {
                // Period -1 or 0 runs once; e.g. dueTime 500, period 0 fires a single time at 500
                // ms. Timer.schedule rejects a zero period.
                if (period == Timeouts.NO_TIMEOUT || period == 0)
                    timer.schedule(task, this.dueTime);
                else
                    timer.schedule(task, this.dueTime, this.period);
            }//end if
        }//end scheduling

        /**
         * Disposes of resources.
         */
        @Override
        public final void dispose() {
            // Repeated calls return here without touching the already nulled timer.
            if (disposed) {
                return;
            }//end if
            else {
                disposed = true;
                // Discards scheduled runs; a callback already executing still finishes.
                timer.cancel(); //<-- stop the action scheduler.
                this.task = null; //GC
                this.timer = null; //GC

                //Reset data.
                dueTime = period = Timeouts.NO_TIMEOUT;
            }//end if
        }//end dispose

}//end class
