package app.decode.table;

import app.codec.rowdecoder.BinaryLoader;
import lib.common.blocks.Block;
import app.font.tags.BooleanValue;

public class BooleanFlagParser implements BinaryLoader {
	/**
	 * Loads the flag.
	 *
	 * @param data The resource data bytes.
	 * @return The flag.
	 */
	@Override
	public Block load(byte[] data) {
		BooleanValue result = new BooleanValue();
		// Only the byte value 0x01 gives true; any other value, such as 0x02, gives false.
		result.setFlag((data[0] & 0xFF) == 0x01);
		return result;
	}

	/**
	 * Answers the value 0x0410.
	 *
	 * @return The resource ID.
	 */
	public int getTypeId() {
		return 0x0410;
	}
}
