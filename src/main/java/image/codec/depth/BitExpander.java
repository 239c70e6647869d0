package image.codec.depth;

import app.arrays.dynamic.Maths;
import app.codec.rowdecoder.RowDecoder;
import app.buffer.view.ColorUtils;

/**
 * Expands 1-bit pixels, eight per byte, most significant bit first.
 */
public class BitExpander implements RowDecoder {
	
	private static int[][] expansionTable = null;
	
	static {
		// build a lookup table to convert from byte index to pixels
		
		int[] bitColors = new int[] { ColorUtils.invalidColor(), ColorUtils.alphaMask() };
		
		// One row of 8 colors for every possible byte value; bit 0 gives invalidColor(), bit 1
		// alphaMask().
		expansionTable = new int[256][];
		
		for (int i = 0; i < expansionTable.length; i++) {
			// one color per bit, most significant bit first
			expansionTable[i] = new int[8];
			for (int p = 0; p < 8; p++)
				expansionTable[i][p] = bitColors[i >> (7 - p) & 1];
		}
	}
	
	@Override
	public void decodeRow(int pixelFormat, int[] colors, int colorIndex, int pixelCount, byte[] buffer, int bufferIndex, int bitAlignment) {
		// number of pixels left to process
		var pixelsLeft = pixelCount;
		// bitAlignment is the starting bit in the first byte; it should be 0 to 7, as larger
		// values make the copy length negative.
		int bitIndex = bitAlignment;
		
		// process the pixels of the input byte-array
		while (pixelsLeft > 0) {
			// bit position within the current byte after this iteration step
			int pixelsTotal = Maths.minInt(8 - bitIndex, pixelsLeft) + bitIndex;
			// expand pixel block
			System.arraycopy(expansionTable[buffer[bufferIndex] & 0xFF], bitIndex, colors, colorIndex, pixelsTotal - bitIndex);
			// increment offset
			colorIndex += pixelsTotal - bitIndex;
			pixelsLeft -= pixelsTotal - bitIndex;
			// Only the first byte can start mid-byte; every later byte starts at its top bit.
			bitIndex = 0;
			// Advance only when the whole byte was used, so a row ending mid-byte stays on that
			// byte.
			bufferIndex += pixelsTotal % 8 == 0 ? 1 : 0;
		}
	}

}
