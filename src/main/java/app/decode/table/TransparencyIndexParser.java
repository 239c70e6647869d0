package app.decode.table;

import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.BinaryLoader;
import app.errors.ParamError;
import lib.common.blocks.Block;
import app.font.tags.ShortRecord;

public class TransparencyIndexParser implements BinaryLoader {
	/**
	 * Loads the predefined Transparency Index data.
	 *
	 * @param data The resource data bytes.
	 * @return The index.
	 */
	@Override
	public Block load(byte[] data) {
		ShortRecord result = new ShortRecord();

		// Exactly two bytes are required, so a three-byte resource is rejected even though it
		// holds the value.
		if (data.length != 2)
			throw new ParamError("The transparency index resource is corrupted.", result);

		result.setValue(ByteCodec.readShort(data, 0));
		return result;
	}

	/**
	 * Answers the value 0x0417.
	 *
	 * @return The resource ID.
	 */
	public int getTypeId() {
		return 0x0417;
	}
}
