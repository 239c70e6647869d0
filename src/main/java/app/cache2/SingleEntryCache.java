package app.cache2;

/**
 * Holds only the most recent key and its values; a key of -1 with null values means nothing saved
 * yet.
 */
public final class SingleEntryCache{

    private int lastKey = -1;
    private double[] lastValues = null;

    public SingleEntryCache(int capacity)
    {
    }

    public final boolean tryLoad(int key, double[] targetBuff)
    {
        if (key == lastKey && lastValues != null)
        {
            for (int i = 0; i < targetBuff.length; i++)
            {
                targetBuff[i] = lastValues[i];
            }
            return true;
        }

        //Cache miss, or never used before
        return false;
    }

    public final void save(int key, double[] value)
    {
        if (lastValues == null || lastValues.length != value.length)
        {
            // Sized by the saved value and reused while its length stays the same.
            lastValues = new double[value.length];
        }

        lastKey = key;
        for (int i = 0; i < value.length; i++)
        {
            lastValues[i] = value[i];
        }
    }
}
