package wmf.header;

import lib.common.internal.colormap.ByteCodec;
import lookup.exception.ChainedException;

/**
 * This class represents a 32-bit Clipboard Metaheader.
 */
public final class Wmf32MetaHeader extends MetaHeader {

    /**
     * Reads a header from a byte array.
     *
     * @param f The array of bytes to read from.
     * @param i The byte to start reading.
     * @return Number of bytes consumed.
     * @throws ChainedException Thrown if there was an error reading the
     *                          metaheader.
     */
    @Override
    public final int read(byte[] f, int i) throws ChainedException {
        // Same layout as the 16-bit header but with 32-bit fields, so the consumed length is
        // always 16 bytes.
        type = ByteCodec.readInt(f, i);
        i += 4;
        // Only types 1 to 8 pass.
        if (type <= 0 || type > 8) {
            throw new ChainedException("Error reading WMFClipboard32Metaheader.");
        }

        // Object count and record size must be positive. Zero or negative values abort the read.
        numObjects = ByteCodec.readInt(f, i);
        i += 4;
        if (numObjects <= 0) {
            throw new ChainedException("Error reading WMFClipboard32Metaheader.");
        }

        maxRecord = ByteCodec.readInt(f, i);
        i += 4;
        if (maxRecord <= 0) {
            throw new ChainedException("Error reading WMFClipboard32Metaheader.");
        }

        size = ByteCodec.readInt(f, i);

        return 16;
    }
}
