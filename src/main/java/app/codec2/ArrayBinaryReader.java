/*
 * Specializes BinaryReader so that each decode hook returns a shared empty-array constant for
 * zero-length input and otherwise delegates to ArrayCodec.INSTANCE. The three constructors just
 * pass through to the base reader's stream, whole-array and sliced-array forms.
 */
package app.codec2;

import util.array.ArrayUtils2;
import codec.bytes.ArrayCodec;
import lib.common.geometry.OffsetStream;

public final class ArrayBinaryReader extends BinaryReader {
    
    public ArrayBinaryReader(OffsetStream stream) {
        super(stream);
    }
    
    public ArrayBinaryReader(byte[] data) {
        super(data);
    }
    
    public ArrayBinaryReader(byte[] data, int startOffset, int length) {
        super(data, startOffset, length);
    }
    
    @Override
    protected final float[] decodeFloats(byte[] data) {
        // The base decodeFloats has no empty check, so here an empty read yields the shared
        // EMPTY_FLOATS instance without calling the codec; every override below follows the same
        // pattern.
        if (data.length == 0) return ArrayUtils2.EMPTY_FLOATS;
        return ArrayCodec.INSTANCE.decodeFloats(data);
    }
    
    @Override
    protected final double[] decodeDoubles(byte[] data) {
        if (data.length == 0) return ArrayUtils2.EMPTY_DOUBLES;
        return ArrayCodec.INSTANCE.decodeDoubles(data);
    }
    
    @Override
    protected final long[] decodeLongs(byte[] data) {
        if (data.length == 0) return ArrayUtils2.EMPTY_LONGS;
        return ArrayCodec.INSTANCE.decodeLongs(data);
    }
    
    @Override
    protected final int[] decodeShortsAsInts(byte[] data) {
        if (data.length == 0) return ArrayUtils2.EMPTY_INTS;
        return ArrayCodec.INSTANCE.decodeShortsAsInts(data);
    }
    
    @Override
    protected final short[] decodeShorts(byte[] data) {
        if (data.length == 0) return ArrayUtils2.EMPTY_SHORTS;
        return ArrayCodec.INSTANCE.decodeShorts(data);
    }
    
    @Override
    protected final int[] decodeInts(byte[] data) {
        if (data.length == 0) return ArrayUtils2.EMPTY_INTS;
        return ArrayCodec.INSTANCE.decodeInts(data);
    }
    
    
}
