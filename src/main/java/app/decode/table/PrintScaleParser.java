package app.decode.table;

import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.BinaryLoader;
import app.errors.ParamError;
import lib.common.blocks.Block;
import app.font.tags.CoordinateTag;

public class PrintScaleParser implements BinaryLoader {
	/**
	 * Loads the print scale data from a byte array.
	 *
	 * @param data The resource data bytes.
	 * @return The print scale.
	 */
	@Override
	public Block load(byte[] data) {
		CoordinateTag result = new CoordinateTag();

		// The data must be at least 14 bytes long.
		if (data.length < 14)
			throw new ParamError("The PrintScale resource data is corrupted.", result);

		// Layout is a 2-byte flags field followed by three 4-byte floats at offsets 2, 6 and 10,
		// ending at 14. Trailing bytes are ignored.
		result.setFlags(ByteCodec.readShort(data, 0));
		result.setCoordX(ByteCodec.readFloat(data, 2));
		result.setCoordY(ByteCodec.readFloat(data, 6));
		result.setCoordZ(ByteCodec.readFloat(data, 10));

		return result;
	}

	/**
	 * Answers the value 0x0426.
	 *
	 * @return The resource ID.
	 */
	public int getTypeId() {
		return 0x0426;
	}
}
