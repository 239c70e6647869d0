package wmf.header;

import lib.common.internal.colormap.ByteCodec;
import lookup.exception.ChainedException;

import java.awt.Rectangle;

/**
 * The type Placable header.
 */
public final class PlaceableHeader {

    /**
     * The bounding rectangle of the placeable header.
     */
    public Rectangle bounds = null;

    /**
     * Number of metafile units that will compose an inch of a page.
     */

    public short unitsPerInch;

    /**
     * Write to a <code>byte[]</code>.
     *
     * @param f The array to write to.
     * @param i The byte to start writing at.
     * @return The position after the written data.
     */
    public final int write(byte[] f, int i) {
        // Coordinates are narrowed to 16 bits and wrap outside the short range. For example,
        // x=30000 and width=5000 give right=35000, which is stored as -30536.
        short left = (short) bounds.x;
        short top = (short) bounds.y;
        short right = (short) (bounds.x + bounds.width);
        short bottom = (short) (bounds.y + bounds.height);

        // Layout: the marker read() checks, a zero word, left, top, right, bottom, units per inch,
        // four zero bytes, then the checksum. That totals 22 bytes, matching getSize().
        ByteCodec.writeInt(f, i, -1698247209);
        i += 4;
        ByteCodec.writeShort(f, i, (short) 0);
        i += 2;
        ByteCodec.writeShort(f, i, left);
        i += 2;
        ByteCodec.writeShort(f, i, top);
        i += 2;
        ByteCodec.writeShort(f, i, right);
        i += 2;
        ByteCodec.writeShort(f, i, bottom);
        i += 2;
        ByteCodec.writeShort(f, i, unitsPerInch);
        i += 2;

        // read() accepts the header only if the XOR of all eleven words, checksum included, comes
        // to zero.
        short checksum = left;
        checksum ^= 0x5711;
        checksum ^= top;
        checksum ^= right;
        checksum ^= bottom;
        checksum ^= unitsPerInch;

        ByteCodec.writeInt(f, i, 0);
        i += 4;
        ByteCodec.writeShort(f, i, checksum);
        i += 2;

        return i;
    }

    /**
     * Get the size of this record in bytes.
     *
     * @return The size of this record in bytes.
     */
    public final int getSize() {
        return 22;
    }

    /**
     * Read an Placeable Metafile Header.
     *
     * @param f The array of bytes to read.
     * @param i The byte to start reading.
     * @return The number of bytes consumed.
     * @throws ChainedException Thrown if there was an error reading the
     *                          header.
     */
    public final int read(byte[] f, int i) throws ChainedException {
        // Input is rejected unless its first four bytes hold the marker that write() emits.
        if (ByteCodec.readInt(f, i) != -1698247209) {
            throw new ChainedException("Error reading WMFPlaceableHeader");
        }

        // Each word is XORed in as it is read. A valid header reaches zero once the stored
        // checksum word is included.
        short checksum = 0;

        checksum ^= ByteCodec.readShort(f, i);
        i += 2;
        checksum ^= ByteCodec.readShort(f, i);
        i += 2;

        checksum ^= ByteCodec.readShort(f, i);
        i += 2;

        // The rectangle is read at the current offset, and its four words are then XORed one by
        // one.
        bounds = ByteCodec.readRectangleShort(f, i);
        checksum ^= ByteCodec.readShort(f, i);
        i += 2;
        checksum ^= ByteCodec.readShort(f, i);
        i += 2;

        checksum ^= ByteCodec.readShort(f, i);
        i += 2;

        checksum ^= ByteCodec.readShort(f, i);
        i += 2;

        // Flipped bounds are normalised. For example, x=100 with width=-40 becomes x=60 with
        // width=40.
        if (bounds.width < 0) {
            bounds.x = bounds.x + bounds.width;
            bounds.width = -bounds.width;
        }
        if (bounds.height < 0) {
            bounds.y = bounds.y + bounds.height;
            bounds.height = -bounds.height;
        }

        unitsPerInch = ByteCodec.readShort(f, i);
        // The XOR uses the stored value before any default is substituted, so the check matches
        // the input bytes.
        checksum ^= unitsPerInch;
        i += 2;
        if (unitsPerInch <= 0) {
            unitsPerInch = 1440;    //default: 1440 units per inch (twips)
        }

        ByteCodec.readInt(f, i);
        checksum ^= ByteCodec.readShort(f, i);
        i += 2;

        checksum ^= ByteCodec.readShort(f, i);
        i += 2;

        checksum ^= ByteCodec.readShort(f, i);

        if (checksum != 0) {
            throw new ChainedException("Error reading WMFPlaceableHeader");
        }

        //skip the checksum word
        ByteCodec.readShort(f, i);

        // Always reports 22 bytes consumed, wherever i ended up.
        return 22;
    }
}
