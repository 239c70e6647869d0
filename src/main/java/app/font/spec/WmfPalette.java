/*
 * Holds a palette as a start index and colors, converting both ways with a layout of 2-byte start,
 * 2-byte count, then 4 bytes per color; getSize gives that layout's length.
 */
package app.font.spec;

import lib.common.internal.colormap.ByteCodec;

import java.awt.Color;

public final class WmfPalette {
    private int startIndex;
    private Color[] colors;

    /**
     * Writes the palette to the buffer and returns the index after it.
     */
    public final int writeToBytes(byte[] buffer, int idx) {
        ByteCodec.writeShort(buffer, idx, (short) startIndex);
        idx += 2;
        ByteCodec.writeShort(buffer, idx, (short) colors.length);
        idx += 2;

        for (int i = 0; i < colors.length; i++) {
            ByteCodec.writeColor(buffer, idx, colors[i]);
            idx += 4;
        }
        return idx;
    }

	public final int getSize() {
		// Null colors count as none; three colors give 4 + 12 = 16 bytes.
		return 0x04 + (((colors != null) ? colors.length : 0) << 2);
	}

	public final int readFromBytes(byte[] dBytes, int idx) {
		int start = idx;
		startIndex = ByteCodec.readShort(dBytes, idx);
		idx += 2;
		short numcolors = ByteCodec.readShort(dBytes, idx);
		idx += 2;
		colors = new Color[numcolors];
		for (int i = 0; i < numcolors; i++) {
            colors[i] = ByteCodec.readColor(dBytes, idx);
            idx += 4;
        }
		// Returns bytes consumed, whereas writeToBytes returns the next index.
		return idx - start;
	}
}
