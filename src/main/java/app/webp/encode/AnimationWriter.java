/*
 * Writes animation data to an AsyncStream: a tagged constant, then a tagged block with 6, the
 * background colour and the flags, then one record per frame. Each frame's pixels are first
 * encoded into a scratch buffer, lossless or lossy as the header says, because the record's size
 * field goes out before the payload. The buffer is disposed in a finally block, even if encoding
 * or writing throws.
 */
package app.webp.encode;

import app.arrays.dynamic.Converter;
import app.codec.bitstream.ByteUtils;
import app.codec.bitstream.WebpHeader;
import app.compress.match.LosslessEncoder;
import app.image.frame.ImageFrame;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import bytewriter.ByteWriter;
import codec.bytes.ByteCodec;
import codec.vp8.tokens.WebpEncoder;

public class AnimationWriter {
	private final /*out*/ AsyncStream output;
	public AnimationWriter(final AsyncStream output) {
		this.output = output;
	}
	
	public void writeFrames(final ImageFrame[] frames, final WebpHeader header){
		new ByteWriter(output, ByteCodec.TAG_A).writeInt(0x41_4E_49_4D);
		
		final ByteWriter writer = new ByteWriter(output, ByteCodec.TAG_B);
		
		writer.writeInt(6);
		writer.writeInt(header.getBackgroundColor());
        writer.writeShort(header.getFlags());
        
        for(final ImageFrame frame:frames){
        	//整理ImageData
        	final ByteBuffer2 buffer = new ByteBuffer2();
        	try{
        		final int size;
        		if(header.isLossless()){
        			new LosslessEncoder(buffer)
        				.encodeArgb(frame.getPixels(), frame.getWidth(), frame.getHeight());
            		
        		}else{
        			new WebpEncoder(buffer)
        				.encodeImage(frame.getPixels(), frame.getWidth(), frame.getHeight(), false);;
                            
        		}
                size = (int)buffer.size();
                
                // The size includes the 16 bytes that follow it before the payload: five 3-byte
                // fields plus one flag byte. A 1000-byte payload gives 1016.
                output.write(ByteUtils.toIntBeBytes(0x41_4E_4D_46), 0, 4);
        		output.write(ByteUtils.toIntLeBytes(size + 16), 0, 4);
        		
        		// Each 3-byte field keeps the first three bytes of the little-endian int. Offsets
        		// are halved with truncation, so an offset of 11 is stored as 5, and a width of
        		// 640 is stored as 639.
        		output.write(ByteUtils.toIntLeBytes(frame.getOffsetX() / 2), 0, 3);
        		output.write(ByteUtils.toIntLeBytes(frame.getOffsetY() / 2), 0, 3);
        		output.write(ByteUtils.toIntLeBytes(frame.getWidth() - 1), 0, 3);
        		output.write(ByteUtils.toIntLeBytes(frame.getHeight() - 1), 0, 3);
        		
        		output.write(ByteUtils.toIntLeBytes(frame.getOrientation()), 0, 3);
        		// Blending is overwritten from transparency before the flag byte reads it. A
        		// mirrored opaque frame therefore gives 1 | 2 = 3.
        		frame.setBlending(frame.hasTransparency());
        		// The two flags use separate bits: not blending sets bit 1 (value 2), mirrored sets
        		// bit 0 (value 1).
        		final byte b = (byte)(Converter.toInt32FromBoolean(frame.isMirrored()) | 
                				(Converter.toInt32FromBoolean(!frame.isBlending()) << 1));
        		output.write(new byte[]{b}, 0, 1);
        		
        		buffer.writeTo(output);
        	}finally{
        		buffer.dispose();
        	}
        }
	}
}
