/*
 * Encodes arrays of numbers and fractions as bytes and writes them to an OffsetStream. That stream
 * also supplies the position and the value returned by getValue. Each bulk writer sizes a byte
 * buffer as the element count times an entry of FaxCodeTables.getByteSizes(), except floats, which
 * use count times four. It fills the buffer through a protected encode hook that delegates to
 * ArrayCodec.INSTANCE, then writes the buffer in one call. Single-value writers wrap their value
 * in a one-element array and reuse the bulk path, so overriding an encode hook changes both forms.
 */
package app.codec2;

import engine.api.ValueSupplier;
import codec.bytes.ArrayCodec;
import app.imaging.core.fax.FaxCodeTables;
import app.math.fraction.Fraction;
import app.math.fraction.Rational;
import lib.common.geometry.OffsetStream;

import java.util.Arrays;

public class BinaryWriter2 implements ValueSupplier {
    /**
     * All output and positioning go through this stream; the writer keeps no buffer or position of
     * its own.
     */
    private final OffsetStream sink;

    public BinaryWriter2(OffsetStream sink) {
        this.sink = sink;
    }

    public final void writeDoubles(double[] values) {
        // An empty array gives a zero-length buffer, and that buffer is still passed to the sink.
        byte[] encodedValues = new byte[values.length * FaxCodeTables.getByteSizes()[12]];
        encodeDoubles(values, encodedValues);
        sink.write(encodedValues);
    }

    public final void writeBytes(byte[] values) {
        sink.write(values);
    }

    /**
     * Writes two four-byte blocks per element, numerator then denominator, each filled by
     * encodeInts from a one-element array. A null element writes eight zero bytes instead, so the
     * number of pairs written always equals the array length.
     */
    public final void writeIntPairs(Fraction[] values) {
        byte[] numLength = new byte[4];
        byte[] denomLength = new byte[4];
        // A one-element carrier, reused for both parts, lets each part go through the same array
        // encoder as bulk int writes.
        int[] tmp = new int[1];

        for (int i = 0; i < values.length; i++) {
            Fraction ratio = values[i];

            if (ratio != null) {
                tmp[0] = ratio.getNumerator();
                encodeInts(tmp, numLength);

                tmp[0] = ratio.getDenominator();
                encodeInts(tmp, denomLength);
            } else {
                Arrays.fill(numLength, (byte) 0);
                Arrays.fill(denomLength, (byte) 0);
            }

            sink.write(numLength);
            sink.write(denomLength);
        }
    }

    public final long getPosition() {
        return sink.getPosition();
    }

    public final void setPosition(long position) {
        sink.setPosition(position);
    }

    /**
     * Satisfies ValueSupplier by returning whatever the sink reports.
     */
    @Override
    public Object getValue() {
        return sink.getValue();
    }


    /**
     * Same layout and null handling as writeIntPairs, but for Rational values, with each part
     * passed through encodeLongs into the same pair of four-byte buffers.
     */
    public final void writeLongPairs(Rational[] values) {
        byte[] numLength = new byte[4];
        byte[] denomLength = new byte[4];
        long[] tmp = new long[1];

        for (int i = 0; i < values.length; i++) {
            Rational ratio = values[i];

            if (ratio != null) {
                tmp[0] = ratio.getNumerator();
                encodeLongs(tmp, numLength);

                tmp[0] = ratio.getDenominator();
                encodeLongs(tmp, denomLength);
            } else {
                Arrays.fill(numLength, (byte) 0);
                Arrays.fill(denomLength, (byte) 0);
            }

            sink.write(numLength);
            sink.write(denomLength);
        }
    }

    public final void writeInts(int[] values) {
        byte[] encodedValues = new byte[values.length * FaxCodeTables.getByteSizes()[3]];
        encodeInts32(values, encodedValues);
        sink.write(encodedValues);
    }

    /**
     * The write methods call these protected encode hooks, so a subclass that overrides one
     * changes the byte format of every writer that uses it.
     */
    protected void encodeFloats(float[] values, byte[] out) {
        ArrayCodec.INSTANCE.encodeFloats(values, out);
    }

    public final void writeRaw(byte[] values) {
        sink.write(values);
    }

    protected void encodeDoubles(double[] values, byte[] out) {
        ArrayCodec.INSTANCE.encodeDoubles(values, out);
    }

    public final void writeLongs(long[] values) {
        byte[] encodedValues = new byte[values.length * FaxCodeTables.getByteSizes()[4]];
        encodeLongs(values, encodedValues);
        sink.write(encodedValues);
    }

    /**
     * Wrapping the value makes it follow exactly the sizing and encoding of writeLongs.
     */
    public final void writeLong(long value) {
        writeLongs(new long[] { value });
    }

    /**
     * Uses a different size-table entry and encoder from writeInts (encodeInts rather than
     * encodeInts32); writeZeroInt goes through this path.
     */
    public final void writeIntArray(int[] values) {
        byte[] encodedValues = new byte[values.length * FaxCodeTables.getByteSizes()[9]];
        encodeInts(values, encodedValues);
        sink.write(encodedValues);
    }

    protected void encodeInts(int[] values, byte[] out) {
        ArrayCodec.INSTANCE.encodeInts(values, out);
    }

    public final void writeShort(short value) {
        writeShorts(new short[] { value });
    }

    public final void writeLong64(long value) {
        sink.seekTo(value);
    }

    public final void writeInt(int value) {
        writeInts(new int[] { value });
    }

    protected void encodeInts32(int[] values, byte[] out) {
        ArrayCodec.INSTANCE.encodeInts32(values, out);
    }

    public final void writeShorts(short[] values) {
        byte[] encodedValues = new byte[values.length * FaxCodeTables.getByteSizes()[8]];
        encodeShorts(values, encodedValues);
        sink.write(encodedValues);
    }

    public final void writeFloats(float[] values) {
        // Sizes the buffer at four bytes per float directly, not through the size table.
        byte[] encodedValues = new byte[values.length << 2];
        encodeFloats(values, encodedValues);
        sink.write(encodedValues);
    }

    // Always writes a zero; the argument is not used.
    public final void writeZeroInt(int length) {
        writeIntArray(new int[] { 0 });
    }

    protected void encodeShorts(short[] values, byte[] out) {
        ArrayCodec.INSTANCE.encodeShorts(values, out);
    }

    protected void encodeLongs(long[] values, byte[] out) {
        ArrayCodec.INSTANCE.encodeLongs(values, out);
    }

    // Writes from the start of the array; the offset is not used.
    public final void writeBytesRange(byte[] bytes, int offset, int length) {
        sink.write(bytes, 0, length);
    }
}
