/*
 * Holds a single long size value with a getter and setter.
 */
package lib.common.internal.core;

public class ImageDataException
{
    private long size;
    
    public long getSize()
    {
        return size;
    }
    
    public void setSize(long value)
    {
        size = value;
    }
}
