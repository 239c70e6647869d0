/*
 * Holds a pair of doubles as a fixed 16-byte resource body, written after the header as x then y.
 * The byte-array constructor reads the same two 8-byte slots back.
 */
package lib.common.resources;

import app.buffer.view.ByteCodec;
import app.errors.StateError;
import lib.common.geometry.OffsetStream;
import psd.header.ImageResource;

public class Vector2Resource extends ImageResource {
	
	private double x;
	private double y;

	public Vector2Resource()
	{
		this(0.0D, 0.0D);
	}

	public Vector2Resource(double paramDouble1, double paramDouble2) {
		this.x = paramDouble1;
		this.y = paramDouble2;
	}

	public Vector2Resource(byte[] paramArrayOfByte) {
		// Only exactly 16 bytes are accepted, x at offset 0 and y at offset 8; input of any other
		// size throws before a field is set.
		if (paramArrayOfByte.length != 16) {
			throw new StateError("Invalid Fxrp Resource value");
		}
		this.x = ByteCodec.readDouble(paramArrayOfByte, 0);
		this.y = ByteCodec.readDouble(paramArrayOfByte, 8);
	}

	@Override
	public final void writeBody(OffsetStream paramOffsetStream, int paramInt) {
		writeHeader(paramOffsetStream);
		
		byte[] arrayOfByte1 = ByteCodec.doubleToBytes(this.x);
		byte[] arrayOfByte2 = ByteCodec.doubleToBytes(this.y);
		paramOffsetStream.write(arrayOfByte1);
		paramOffsetStream.write(arrayOfByte2);
	}

	@Override
	public final int getSignature() {
		// "8BIM"
		return 943868237;
	}
	
	public final void setX(double paramDouble) {
		this.x = paramDouble;
	}

	@Override
	public final int getLength() {
		// Constant, because the body is always two 8-byte doubles whatever x and y hold.
		return 16;
	}

	public final void setY(double paramDouble) {
		this.y = paramDouble;
	}

	@Override
	public final int getId() {
		// "fxrp"
		return 1719169648;
	}
	
}
