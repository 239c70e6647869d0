/*
 * Moves single primitive values and byte ranges between Java arrays and the typed buffer behind a
 * MemoryPointer. The public accessors check the pointer and its buffer for null, wrap the value in
 * a one-element array, and hand it to readArray or copyArray with an offset equal to the buffer's
 * getLength() plus byteOffset. Those two helpers validate lengths and offsets, wrap both sides as
 * DynamicArray, and copy with PrimitiveArrays.copyElements, turning an ArgumentRangeException from
 * the copy into a ProtectedMemoryException. sizeOf supplies the element size used to scale offsets
 * and lengths.
 */
package app.memory;

import app.exceptions.ArgumentRangeException;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.NotSupportedException;
import app.exceptions.ProtectedMemoryException;
import app.lib.core.imaging.color.icc.diagnostics.ThreadCounter;
import codec.buffer.slice.BufferSlice;
import codec.buffer.slice.TypedBuffer;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.PrimitiveArrays;
import app.arrays.dynamic.MemoryPointer;

public class RowInfo {

    public static int getNativeVersion() {
        return ThreadCounter.current();
    }

    /**
     * Primitive and boxed forms map to the same size, for example int.class and Integer.class both
     * give 4; MemoryPointer counts as 8, and any other class throws NotSupportedException.
     */
    public static int sizeOf(Class type) {
        if (type == MemoryPointer.class || type == long.class || type == Long.class) {
            return 8;
        } else if (type == int.class || type == Integer.class) {
            return 4;
        } else if (type == short.class || type == Short.class) {
            return 2;
        } else if (type == byte.class || type == Byte.class) {
            return 1;
        } else if (type == char.class || type == Character.class) {
            return 2;
        } else if (type == boolean.class || type == Boolean.class) {
            return 1;
        } else if (type == float.class || type == Float.class) {
            return 4;
        } else if (type == double.class || type == Double.class) {
            return 8;
        }
        throw new NotSupportedException(type + " type is not supported");
    }

    public static void setInt(MemoryPointer Destination, int byteOffset, int Val) {
        if (Destination == null || Destination.getBuffer() == null) {
            throw new ArgumentNullException();
        }

        // The value is copied as one element of size 4 from index 0, so copyArray moves 4 units
        // starting at the computed destination offset.
        copyArray(new int[]{Val}, sizeOf(int.class), 0, Destination, (Destination.getBuffer().getLength() + byteOffset), 1);
    }

    public static int getInt(MemoryPointer Source, int byteOffset) {
        if (Source == null || Source.getBuffer() == null) {
            throw new ArgumentNullException();
        }
        int[] buff = new int[1];
        // Reading into a one-element int array makes readArray copy 1 × 4 = 4 units into buff
        // starting at index 0.
        readArray(Source, Source.getBuffer().getLength() + byteOffset, (Object)buff, sizeOf(int.class), 0, 1);
        return buff[0];
    }

    public static byte getByte(MemoryPointer Source, int byteOffset) {
        if (Source == null || Source.getBuffer() == null) {
            throw new ArgumentNullException();
        }
        byte[] buff = new byte[1];
        readArray(Source, Source.getBuffer().getLength() + byteOffset, (Object)buff, sizeOf(byte.class), 0, 1);
        return buff[0];
    }

    public static void putByte(MemoryPointer Destination, int byteOffset, byte inp) {
        if (Destination == null || Destination.getBuffer() == null) {
            throw new ArgumentNullException();
        }
        copyArray(new byte[]{inp}, sizeOf(byte.class), 0, Destination, (Destination.getBuffer().getLength() + byteOffset), 1);
    }

    /**
     * Copies Length bytes starting at start_index of Source; the destination offset is the
     * buffer's getLength() with no extra displacement.
     */
    public static void putBytes(byte[] Source, int start_index, MemoryPointer Destination, int Length) {
        if (Destination == null || Destination.getBuffer() == null) {
            throw new ArgumentNullException();
        }
        copyArray(Source, sizeOf(byte.class), start_index, Destination, (Destination.getBuffer().getLength()), Length);
    }

    /**
     * Data flows from the pointer Destination into the array Source, written from start_index
     * onward.
     */
    public static void getBytes(MemoryPointer Destination, byte[] Source, int start_index, int Length) {
        if (Destination == null || Destination.getBuffer() == null) {
            throw new ArgumentNullException();
        }
        readArray(Destination, Destination.getBuffer().getLength(), (Object)Source, sizeOf(byte.class), start_index, Length);
    }

    /**
     * Copies length elements from the pointer's typed buffer into the destination array. The
     * source offset is passed unscaled, while the destination offset and the length are multiplied
     * by destination_element_size, so for getInt the copy call receives destination offset 0 and
     * count 4.
     */
    private static void readArray(MemoryPointer source, int source_offset, Object destination,int destination_element_size, int destination_offset, int length){
        if (source == null || source.isNull()) {
            throw new ArgumentNullException("Destination cannot be null");
        }
        if (destination == null) {
            throw new ArgumentNullException("Source cannot be null");
        }
        BufferSlice buff = source.getBuffer();
        if(!(buff instanceof TypedBuffer)){
            throw new ArgumentRangeException("invalid type of source","source");
        }
        int source_element_size = ((TypedBuffer)buff).elementSize();
        DynamicArray source_array = DynamicArray.wrap(buff.getData());
        DynamicArray destination_array = DynamicArray.wrap(destination);
        // The bounds checks compare element counts: with a source of 16 entries and length 1, any
        // source_offset above 15 is rejected.
        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        }
        if (source_offset > (source_array.getLength() - length)) {
            throw new ArgumentOutOfRangeException("Source array was not long enough");
        }
        if (destination_offset < 0) {
            throw new ArgumentOutOfRangeException("destinationStartIndex", "Non-negative number required.");
        }
        if (destination_offset > (destination_array.getLength() - length)) {
            throw new ArgumentOutOfRangeException("Destination array was not long enough");
        }
        // This check weighs the buffer's own getLength() against the remaining source span scaled
        // by the buffer's element size, and fails with the same message as the offset check.
        if(buff.getLength() > (source_array.getLength() - length) * source_element_size){
            throw new ArgumentOutOfRangeException("Source array was not long enough");
        }
        // An out-of-range failure inside the copy is reported as a ProtectedMemoryException in
        // place of the original exception.
        try {
            PrimitiveArrays.copyElements(
                    source_array,
                    source_offset,
                    destination_array,
                    destination_offset * destination_element_size,
                    length * destination_element_size
            );

        } catch (ArgumentRangeException ex) {
            throw new ProtectedMemoryException("Cannot read. Address inaccessible");
        }
    }

    /**
     * Mirror of readArray for writes: here the source offset and length are scaled by
     * source_element_size and the destination offset is passed unscaled; the buffer's elementSize
     * is used only in the size check against the buffer's getLength().
     */
    private static void copyArray(Object source, int source_element_size,int source_offset,MemoryPointer destination, int destination_offset, int length){
        if (destination == null || destination.isNull()) {
            throw new ArgumentNullException("Destination cannot be null");
        }
        if (source == null) {
            throw new ArgumentNullException("Source cannot be null");
        }
        BufferSlice buff = destination.getBuffer();
        if(!(buff instanceof TypedBuffer)){
            throw new ArgumentRangeException("invalid type of destination","destination");
        }
        int destination_element_size = ((TypedBuffer)buff).elementSize();
        DynamicArray source_array = DynamicArray.wrap(source);
        DynamicArray destination_array = DynamicArray.wrap(buff.getData());
        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        }
        if (source_offset < 0) {
            throw new ArgumentOutOfRangeException("sourceStartIndex", "Non-negative number required.");
        }
        if (source_offset > (source_array.getLength() - length)) {
            throw new ArgumentOutOfRangeException("Source array was not long enough");
        }
        // An overrun of the destination offset surfaces as ProtectedMemoryException, unlike the
        // other bounds failures, which throw ArgumentOutOfRangeException.
        if (destination_offset > (destination_array.getLength() - length)) {
            throw new ProtectedMemoryException("Source array was not long enough");
        }
        if(buff.getLength() > (destination_array.getLength() - length)*destination_element_size){
            throw new ArgumentOutOfRangeException("Destination array was not long enough");
        }
        try {
            PrimitiveArrays.copyElements(
                    source_array,
                    source_offset * source_element_size,
                    destination_array,
                    destination_offset,
                    length * source_element_size
            );

        } catch (ArgumentRangeException ex) {
            throw new ProtectedMemoryException("Cannot write. Address inaccessible");
        }
    }
}
