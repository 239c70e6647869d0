package image.codec.depth;

import app.codec.rowdecoder.RowDecoder;
import app.buffer.view.ByteCodec;

public class InvertedDepth16Decoder extends ArgbPacker implements RowDecoder {
	
	@Override
	public void decodeRow(int pixelFormat, int[] colors, int colorIndex, int pixelCount, byte[] buffer, int bufferIndex, int byteLength) {
		if (pixelFormat < 0 || pixelFormat >= channelShifts.length)
			return;
		
		int shiftBits = channelShifts[pixelFormat];
		
		for (int i = 0; i < pixelCount; i++) {
			// scale the value to 8-bit and shift for position in pixel
			double levelScaled = ByteCodec.readUInt16(buffer, bufferIndex) / 257.0;
			int levelQuantized = (int) (levelScaled + 0.5d);
			// Subtraction binds tighter than &: 65535 scales to 255 and inverts to 0, while 0
			// inverts to 255.
			levelQuantized = 255 - levelQuantized & 0xFF; // invert channel value
			
			// sum channels of pixel
			colors[colorIndex++] |= levelQuantized << shiftBits;
			
			// Each sample is two bytes.
			bufferIndex += 2;
		}
	}

}
