/*
 * Contract for writing the document held by a FrameCodec to a ByteChannel.
 */
package app.pdf.font.subset;

import app.bitstream.FrameCodec;
import app.pdf.parse.ByteChannel;

public interface SubsetWriter {

	void write(ByteChannel channel, FrameCodec frameCodec);

}
