/*
 * Writes and reads an end-of-file record whose body holds an optional palette. The body is a
 * colour count, an offset to the colours counted from the record start, four bytes per colour, and
 * a last field repeating the whole record size. read checks that last field against the body size
 * before it loads the palette. getSize reports the body length that write produces, without the
 * 8-byte record header.
 */
package emf.records;

import lib.common.internal.colormap.ByteCodec;
import lookup.exception.ChainedException;
import app.office.graphics.vector.emf.core.base.EmfRecord;

import java.awt.Color;
import java.io.IOException;

public final class EofRecord extends EmfRecord {

    /**
     * Null or empty means a count of 0 and a zero palette offset are written.
     */
    private Color[] palette;

    @Override
    public final int write(byte[] buf, int offset) {
        // Offsets in the record are relative to its start, 8 bytes before the data
        int baseOffset = offset - 8;
        int palEntryCount = (palette != null) ? palette.length : 0;
        ByteCodec.writeInt(buf, offset, palEntryCount);
        offset += 4;
        // Points just past the offset field: with offset 108 the record starts at 100, offset is
        // 112 here, and 112 - 100 + 4 = 16 is where the first colour goes.
        int offPalEntries = (palEntryCount > 0) ? (offset - baseOffset + 4) : 0;
        ByteCodec.writeInt(buf, offset, offPalEntries);
        offset += 4;

        for (int i = 0; i < palEntryCount; i++) {
            ByteCodec.writeColor(buf, offset, palette[i]);
            offset += 4;
        }

        // The whole record size including this field, so it equals getSize() + 8; with an empty
        // palette it is 20.
        ByteCodec.writeInt(buf, offset, offset - baseOffset + 4);
        offset += 4;

        return offset;
    }

    @Override
    public final void read(byte[] buf, int offset, int size)
            throws ChainedException, IOException {
        int nSizeLast = ByteCodec.readInt(buf, offset + size - 4);
        // A zero size field is accepted and leaves palette unset.
        if (nSizeLast == 0) {
            return;
        }
        // The stored size counts the 8-byte header but the body size does not.
        nSizeLast -= 8;
        if (nSizeLast != size) {
            throw new IOException("Error in EMREOF record");
        }

        int baseOffset = offset;
        int cpal = ByteCodec.readInt(buf, offset);
        offset += 4;
        long offPalPos = (long) ByteCodec.readInt(buf, offset) + baseOffset - 8;
        offset += 4;
        int offs = offset;

        if (cpal > 0) {
            long palEnd = offPalPos + (((long) cpal) << 2);
            // The colours must start after the offset field and end before the trailing size
            // field; long arithmetic keeps a large stored offset from wrapping.
            if (offPalPos < offs || palEnd > (long) baseOffset + size - 4) {
                throw new IOException("Error reading palette");
            }
            int offPal = (int) offPalPos;
            palette = new Color[cpal];
            for (int i = 0; i < cpal; i++) {
                palette[i] = ByteCodec.readColor(buf, offPal);
                offPal += 4;
            }
        }
    }

    @Override
    public final int getSize() {
        int c = (palette != null) ? palette.length : 0;
        return (c + 3) << 2;
    }

    @Override
    public final int getType() {
        return 14;
    }

}
