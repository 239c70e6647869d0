/*
 * Holds, reads and writes the fixed GIF header: the signature and version, the logical screen
 * width and height, a packed flag byte, the background index and the pixel aspect byte. read
 * rewinds the stream, checks the six signature bytes and builds an instance from the next seven
 * bytes. write always rewrites the header at position 0. Setters mark the header dirty only when a
 * value actually changes, and write clears that mark. packFlags and setPalette build the flag
 * byte, whose bits the getters decode.
 */
package lib.media.imaging.core.impl.common.gif;

import app.gif.block2.GifFrame;
import app.codec.exception.BaseFormatException;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.ShapePath;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.arrays.dynamic.ByteConverter;
import app.arrays.dynamic.SystemStrings;

public class GifHeader
{
    /**
     * Both arrays are filled by copying from the caller's six-byte array, so later changes to that
     * array do not affect the header.
     */
    private final byte[] signature;
    private final byte[] version;
    private int width;
    private int height;
    /**
     * Set by the setters and setPalette, cleared only by write.
     */
    private boolean dirty;
    private byte flags;
    private byte backgroundIndex;
    private byte pixelAspectRatio;

    public GifHeader(int width, int height, byte flags, byte backgroundClr, byte pixelAspectRatio)
    {
        // The default six signature and version bytes, the same sequence that read accepts with
        // the 0x39 fifth byte.
        this(new byte[]{0x47, 0x49, 0x46, 0x38, 0x39, 0x61},
                width, height, flags, backgroundClr, pixelAspectRatio);
    }

    public GifHeader(byte[] formatVersion, int width, int height, byte flags, byte backgroundClr, byte pixelAspectRatio)
    {
        if (formatVersion == null)
        {
            throw new ArgumentNullException("formatVersion");
        }

        // Exactly six bytes are required: the first three become the signature, the last three the
        // version.
        if (formatVersion.length != 6)
        {
            throw new ArgumentOutOfRangeException("formatVersion", "Expected exactly 6 bytes.");
        }

        signature = new byte[3];
        version = new byte[3];

        System.arraycopy(formatVersion, 0, signature, 0, 3);
        System.arraycopy(formatVersion, 3, version, 0, 3);

        this.width = width;
        this.height = height;
        this.flags = flags;
        this.backgroundIndex = backgroundClr;
        this.pixelAspectRatio = pixelAspectRatio;
    }

    /**
     * Size bits hold n where the size is about 2 << n. The loop halves the size until it is 3 or
     * less. For example, 256 gives n=7 and 16 gives n=3, matching getColorTableSize. Bit 0x08
     * marks sorting, bits 0x70 hold the 0–7 value and bit 0x80 marks a global table.
     */
    public static byte packFlags(int colorTableSize, boolean hasGlobalColorTable, boolean isColorTableSorted, byte backgroundClrBits)
    {
        byte colorTableSizeFlag = 0x00;
        int colorTableLength = colorTableSize;
        while (colorTableLength > 3)
        {
            colorTableLength >>= 1;
            ++colorTableSizeFlag;
        }

        if (isColorTableSorted)
        {
            // Sorted color table = 0x08
            colorTableSizeFlag |= 0x08;
        }

        // Values above 7 would spill into bit 0x80 after the shift by 4, so they are rejected. For
        // example, 7 becomes 0x70.
        if ((backgroundClrBits & 0xFF) > 7)
        {
            throw new ArgumentOutOfRangeException("colorResolution", "The color resolution must be in 0-7 range.");
        }

        // ColorResolution = 0x70 bits
        colorTableSizeFlag |= (byte)(((backgroundClrBits & 0xFF) << 4) & 0xFF);
        if (hasGlobalColorTable)
        {
            // HasGlobalColorTable = 0x80
            colorTableSizeFlag |= 0x80;
        }

        return colorTableSizeFlag;
    }

    /// <summary>
    /// Reads the header block from the stream.
    /// </summary>
    /// <param name="stream">The stream to read header block from.</param>
    /// <returns>The GIF header instance.</returns>
    /// <exception cref="BaseFormatException">Is thrown when not enough bytes are available to read or version is not supported.</exception>
    public static GifHeader read(OffsetStream stream, boolean flushStreamOnError)
    {
        byte[] sig;
        byte[] indexedData;
        int expIdFieldLen;

        // The header is always read from the start of the stream, whatever its current position.
        stream.rewind();

        indexedData = new byte[6];
        expIdFieldLen = stream.read(indexedData);
        // When flushStreamOnError is true, every failure path below returns null instead of
        // throwing.
        if (expIdFieldLen == indexedData.length)
        {
            // Parse GIF version
            if ((indexedData[0] & 0xFF) != 0x47 ||
                (indexedData[1] & 0xFF) != 0x49 ||
                (indexedData[2] & 0xFF) != 0x46 ||
                (indexedData[3] & 0xFF) != 0x38 ||
                (((indexedData[4] & 0xFF) != 0x39) && (indexedData[4] & 0xFF) != 0x37) ||
                (indexedData[5] & 0xFF) != 0x61)
            {
                if (!flushStreamOnError)
                {
                    throw new BaseFormatException("The GIF version is not supported.");
                }

                return null;
            }

            // The six bytes are kept and split into signature and version by the constructor.
            sig = indexedData;
            indexedData = new byte[7];
            expIdFieldLen = stream.read(indexedData);

            if (expIdFieldLen == indexedData.length)
            {
                // Layout of the seven bytes: width in bytes 0–1, height in bytes 2–3, then the
                // flags, background index and aspect byte.
                return new GifHeader(sig,
                                     ByteConverter.shortBytesToInt(indexedData, 0),
                                     ByteConverter.shortBytesToInt(indexedData, 2),
                                     indexedData[4],
                                     indexedData[5],
                                     indexedData[6]);
            }
            else if (!flushStreamOnError)
            {
                throw new BaseFormatException(SystemStrings.formatString(
                                             "Cannot deserialize dat from stream. There is not enough bytes to read from. " +
                                             "Expected: {0} bytes but loaded: {1} bytes",
                                             7, expIdFieldLen));
            }
        }
        else if (!flushStreamOnError)
        {
            throw new BaseFormatException(SystemStrings.formatString(
                                         "Cannot deserialize data from stream. There is not enough bytes to read from. " +
                                         "Expected: {0} bytes but loaded: {1} bytes",
                                         6, expIdFieldLen));
        }

        return null;
    }

    public void setWidth(int width)
    {
        // Writing an equal width leaves dirty unchanged.
        if (width != this.width)
        {
            this.width = width;
            dirty = true;
        }
    }

    public boolean hasGlobalColorTable()
    {
        // Bit 0x80 of the flags, as set by packFlags.
        return (((flags & 0xFF) & 0x80) != 0);
    }

    public void write(OffsetStream stream)
    {
        if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }

        // Always rewrites from offset 0, whatever the stream's current position.
        stream.seekTo(0L);
        stream.write(signature);
        stream.write(version);
        stream.write(ByteConverter.intToShortBytes(width));
        stream.write(ByteConverter.intToShortBytes(height));
        stream.writeByte(flags);
        stream.writeByte(backgroundIndex);
        stream.writeByte(pixelAspectRatio);
        dirty = false;
    }

    public void setPalette(ShapePath palette)
    {
        byte flags = this.flags;
        // Recomputes the flag byte from the palette, passing whether bits 0x20 and 0x40 of the
        // current flags are set. dirty is set even if the result is unchanged.
        flags = GifFrame.computePackedFlags(palette,
                                              ((flags & 0xFF) & 0x20) > 0, ((flags & 0xFF) & 0x40) > 0);
        this.flags = flags;
        dirty = true;
    }

    public void setHeight(int height)
    {
        if (height != this.height)
        {
            this.height = height;
            dirty = true;
        }
    }

    public boolean isSorted()
    {
        return ((flags & 0xFF) & 8) != 0;
    }

    public int getWidth()
    {
        return width;
    }

    public byte getBackgroundIndex()
    {
        return backgroundIndex;
    }

    public int getColorTableSize()
    {
        // The low three bits give the size. For example, 3 gives 16 entries and 7 gives 256.
        return 2 << (flags & 7);
    }

    public int getHeight()
    {
        return height;
    }
}
