package app.decode.table;

import app.codec.rowdecoder.BinaryLoader;
import app.errors.ParamError;
import lib.common.blocks.Block;
import app.font.tags.ByteArrayValue;

public class ColorHalftoneParser implements BinaryLoader {
	/**
	 * Loads the color halftone data from a byte array.
	 *
	 * @param data The resource data bytes.
	 * @return The data.
	 */
	@Override
	public Block load(byte[] data) {
		ByteArrayValue result = new ByteArrayValue();

		// Only a minimum of 72 bytes is enforced; longer data is accepted and kept whole.
		if (data.length < 72)
			throw new ParamError("The Color halfrone information resource data is corrupted.",
				result);

		result.setData(data);
		return result;
	}

	/**
	 * Answers the value 0x03F5.
	 *
	 * @return The resource ID.
	 */
	public int getTypeId() {
		return 0x03F5;
	}
}
