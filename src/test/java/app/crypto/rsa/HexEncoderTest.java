package app.crypto.rsa;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HexEncoderTest {

    /** Each byte is two hex digits of its unsigned value, bytes of 0x80 and above too. */
    @Test
    public void eachByteIsTwoHexDigits() {
        assertEquals("00FF807F", HexEncoder.toHex(new byte[] { 0, (byte) 0xFF, (byte) 0x80, 0x7F }));
    }
}
