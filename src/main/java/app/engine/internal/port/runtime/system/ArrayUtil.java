package app.engine.internal.port.runtime.system;

import app.array.SystemArray;

/**
 * Array copying over wrapped arrays.
 */
public final class ArrayUtil
{
    private ArrayUtil()
    {
    }

    public static SystemArray wrap(Object array)
    {
        return SystemArray.wrap(array);
    }

    /**
     * Copies the first length elements of source to the start of destination.
     */
    public static void copy(SystemArray source, SystemArray destination, int length)
    {
        SystemArray.copy(source, destination, length);
    }
}
