package image.codec.depth;

import app.codec.rowdecoder.RowDecoder;
import app.buffer.view.ByteCodec;

public class Depth16GrayDecoder implements RowDecoder {
	
	@Override
	public void decodeRow(int pixelFormat, int[] colors, int colorIndex, int pixelCount, byte[] buffer, int bufferIndex, int byteLength) {
		for (int i = 0; i < pixelCount; i++) { 
			// scale the 16 bit value to 8-bit
			double levelScaled = ByteCodec.readUInt16(buffer, bufferIndex) / 257.0;
			// Adding 0.5 rounds half up: 127.5 becomes 128.
			int levelQuantized = (int) (levelScaled + 0.5d);
			
			// sum channels of pixel
			colors[colorIndex++] = 0xFF000000 | levelQuantized << 16 | levelQuantized << 8 | levelQuantized;
			
			// advance input buffer
			bufferIndex += 2;
		}
	}

}
