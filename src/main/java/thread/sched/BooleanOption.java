package thread.sched;

/**
 * A SignalFlag whose second constructor argument is always 1.
 */
public final class BooleanOption extends SignalFlag
{
    public BooleanOption(boolean initialValue)
    {
        super(initialValue, 1);
    }
}
