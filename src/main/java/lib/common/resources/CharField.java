/*
 * Holds one char and writes it to a stream as four bytes: the char's low byte widened to a
 * two-byte short, then a fixed two-byte trailer.
 */
package lib.common.resources;

import app.buffer.view.ByteCodec;
import app.exceptions.ArgumentNullException;
import lib.common.geometry.OffsetStream;

public final class CharField {
	
	private char value;
	
	public final void setValue(char value) {
		this.value = value;
	}
	
	public final char getValue() {
		return value;
	}
	
	public final void write(OffsetStream streamContainer) {
		if (streamContainer == null) throw new ArgumentNullException("streamContainer");
		streamContainer.write(ByteCodec.shortToBytes((short)((byte)value & 0xFF)));
		streamContainer.write(new byte[] {0,1});
	}
}
