package wmf.header;

import lib.common.internal.colormap.ByteCodec;
import lookup.exception.ChainedException;

/**
 * This class represents a 16-bit Clipboard Metaheader.
 */
public final class Wmf16MetaHeader extends MetaHeader {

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
        // All four fields are 16-bit, so the consumed length is always 8 bytes.
        type = ByteCodec.readShort(f, i);
        i += 2;
        // Only types 1 to 8 pass.
        if (type <= 0 || type > 8) {
            throw new ChainedException("Error reading WMFClipboard16Metaheader.");
        }

        // The short cast turns words with the high bit set into negatives, which the check then
        // rejects.
        numObjects = ByteCodec.readShort(f, i);
        i += 2;
        if (numObjects <= 0) {
            throw new ChainedException("Error reading WMFClipboard16Metaheader.");
        }

        maxRecord = ByteCodec.readShort(f, i);
        i += 2;
        if (maxRecord <= 0) {
            throw new ChainedException("Error reading WMFClipboard16Metaheader.");
        }

        // size is stored without any range check.
        size = ByteCodec.readShort(f, i);

        return 8;
    }
}
