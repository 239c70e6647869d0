package lib.common.model;

/**
 * Rate and gain are shorts, delay and period are ints. None are checked against each other.
 */
public class Timing extends BaseValue
{
    private short rate;
    private int delay;
    private int period;
    private short gain;

    /**
     * Returns the rate
     * @return rate 
     */
    public final short getRate()
    {
        return rate;
    }

    public final void setGain(short gain )
    {
        this.gain = gain;
    }

    /**
     * Returns the period
     * @return period 
     */
    public final int getPeriod()
    {
        return period;
    }

    /**
     * Returns the gain
     * @return gain 
     */
    public final short getGain()
    {
        return gain;
    }

    public final void setPeriod(int period )
    {
        this.period = period;
    }

    /**
     * Writes delay despite the parameter name, leaving period untouched.
     */
    public final void setDelay(int period )
    {
        this.delay = period;
    }

    /**
     * Returns the delay
     * @return delay 
     */
    public final int getDelay()
    {
        return delay;
    }

    public final void setRate(short rate )
    {
        this.rate = rate;
    }
}
