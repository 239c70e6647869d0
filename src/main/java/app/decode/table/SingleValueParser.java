package app.decode.table;

import app.codec.rowdecoder.BinaryLoader;
import app.codec.rowdecoder.PsdIo;
import lib.common.blocks.Block;
import app.font.tags.StringTag;

public class SingleValueParser implements BinaryLoader {
	/**
	 * Loads a string from a byte array.
	 *
	 * @param data The resource data bytes.
	 * @return The string tag.
	 */
	@Override
	public Block load(byte[] data) {
		StringTag result = new StringTag();

		// No length check is made here; all checking of the string bytes is left to
		// PsdIo.readUnicode.
		result.setText(PsdIo.readUnicode(data));

		return result;
	}

	/**
	 * Answers the value 0x0415.
	 *
	 * @return The resource ID.
	 */
	public int getTypeId() {
		return 0x0415;
	}
}
