/*
 * Converts a byte array to a string in one of two ways. With a Charset, the bytes are decoded by
 * that charset. With a character table, each byte's unsigned value picks one table entry, so the
 * result has exactly one char per byte.
 */
package lib.common.internal.colormap;

import lib.vector.core.imaging.internal.shared.errors.GraphicsException;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class TextDecoder
{
    private Charset charset = null;
    private char[] chars = null;
    private int unitSize = 1;

    public TextDecoder(Charset charset) throws GraphicsException
    {
        this.charset = charset;
    }

    public TextDecoder(char[] chars) throws GraphicsException
    {
        this.chars = chars;
    }

    public void setUnitSize(int unitSize)
    {
        this.unitSize = unitSize;
    }

    public int getUnitSize()
    {
        return unitSize;
    }

    public String decodeBytes(byte[] b)
    {
        if (charset != null)
        {
            // The wrap spans the whole array, so every byte is decoded.
            return charset.decode(ByteBuffer.wrap(b, 0, b.length))
                .toString();
        }

        // without a charset each byte indexes the character table
        char[] s = new char[b.length];
        for (int i = 0; i < b.length; i++)
        {
            // Masking with 0xFF makes byte -1 index 255, so the table needs 256 entries to cover
            // any input byte.
            s[i] = chars[b[i] & 0xFF];
        }

        return new String(s);
    }
}
