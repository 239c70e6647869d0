package app.decode.table;

import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.BinaryLoader;
import app.errors.ParamError;
import lib.common.blocks.Block;
import app.font.tags.IfdHeaderRecord;

public class PrintFlagsParser implements BinaryLoader {
	/**
	 * Loads the print flags.
	 *
	 * @param data The resource data bytes.
	 * @return The tag.
	 */
	@Override
	public Block load(byte[] data) {
		IfdHeaderRecord result = new IfdHeaderRecord();

		// The data must be at least 10 bytes long.
		if (data.length < 10)
			throw new ParamError("The PrintFlags resource data is corrupted.", result);

		result.setType(ByteCodec.readShort(data, 0));
		// Layout is a short at 0, a signed byte at 2, an int at 4 and a short at 8, ending at 10;
		// byte 3 is not read.
		result.setFlag(data[2]);
		result.setOffset(ByteCodec.readInt(data, 4));
		result.setCount(ByteCodec.readShort(data, 8));

		return result;
	}

	/**
	 * Answers the value 0x2710.
	 *
	 * @return The resource ID.
	 */
	public int getTypeId() {
		return 0x2710;
	}
}
