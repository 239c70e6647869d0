package lib.common.internal.stripdecode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.buffer.view.NamedEntry;
import app.codec2.BinaryReader;
import app.math.fraction.TiffField;
import codec.model.TiffFieldSet;
import djvu.codec.wavelet.WaveletDecoder;

public class RunLengthDecoderTest {

    /** A PackBits header of -128 is a no-op, so the literal run that follows it is read whole. */
    @Test
    public void readsTheRunAfterANoOpHeader() {
        byte[] strip = { (byte) -128, 2, 10, 20, 30 };
        WaveletDecoder source = new WaveletDecoder(new BinaryReader(strip), new TiffFieldSet(new TiffField[0]), 0,
                new long[] { 0 }, new long[] { strip.length }, 0);
        source.valueAt(0);

        byte[] row = new byte[3];
        NamedEntry result = new RunLengthDecoder.Reader(source).decode(row);
        assertEquals(3, result.index);
        assertArrayEquals(new byte[] { 10, 20, 30 }, row);
    }
}
