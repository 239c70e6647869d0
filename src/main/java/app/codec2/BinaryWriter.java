/*
 * Concrete BinaryWriter2 whose encode hooks fill a caller-supplied buffer: doubles and floats go
 * through ArrayCodec.INSTANCE, the rest through ByteCodec, one value per fixed-width slot.
 */
package app.codec2;

import app.buffer.view.ByteCodec;
import codec.bytes.ArrayCodec;
import lib.common.geometry.OffsetStream;

public final class BinaryWriter extends BinaryWriter2 {
	
	public BinaryWriter(OffsetStream stream) {
		super(stream);
	}

	
    @Override
    protected final void encodeDoubles(double[] arr, byte[] buf) {
        ArrayCodec.INSTANCE.encodeDoubles(arr, buf);
    }
    
    @Override
    protected final void encodeFloats(float[] arr, byte[] buf) 
    {
    	ArrayCodec.INSTANCE.encodeFloats(arr, buf);
    }
		
	@Override
    protected final void encodeInts(int[] arr, byte[] buf) 
    {
        for (int i = 0; i < arr.length; i++) 
        {
            // Slot i starts at byte i*4, so buf needs at least arr.length*4 bytes.
            ByteCodec.writeInt(arr[i], buf, i << 2);
        }
    }
	
	@Override
	protected final void encodeInts32(int[] arr, byte[] buf) 
	{
	    for (int i = 0; i < arr.length; i++) 
	    {
	        // Each int is written as a short at a 2-byte stride, e.g. element 3 at byte 6.
	        ByteCodec.writeShortFromInt(arr[i], buf, i << 1);
	    }
	}
	
	@Override
    protected final void encodeShorts(short[] arr, byte[] buf)
    {
        for (int i = 0; i < arr.length; i++) 
        {
            ByteCodec.writeShort(arr[i], buf, i << 1);
        }
    }
	
	@Override
	protected final void encodeLongs(long[] arr, byte[] buf) 
	{
	    for (int i = 0; i < arr.length; i++) 
	    {
	        // Longs use a 4-byte stride, the same element size readLongs reads.
	        ByteCodec.writeLowInt(arr[i], buf, i << 2);
	    }
	}
	
	
}
