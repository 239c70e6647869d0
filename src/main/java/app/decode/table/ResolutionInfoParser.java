package app.decode.table;

import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.BinaryLoader;
import app.errors.ParamError;
import lib.common.blocks.Block;
import app.font.tags.LongHalves;
import app.font.tags.RangeRecord;
import app.dex.util.access.TypeUtil;

public class ResolutionInfoParser implements BinaryLoader {
	/**
	 * Loads the resolution info.
	 *
	 * @param data The resource data bytes.
	 * @return The resolution info.
	 */
	@Override
	public Block load(byte[] data) {
		RangeRecord result = new RangeRecord();

		// The data must be at least 16 bytes long.
		if (data.length < 16)
			throw new ParamError("The ResolutionInfo resource data is corrupted.", result);

		// Layout is a fixed-point value at 0 with shorts at 4 and 6, then the same three fields at
		// 8, 12 and 14, ending at 16. The fixed-point words are read unsigned, so the high bit is
		// not treated as a sign.
		result.setMinValue(new LongHalves(TypeUtil.convert(ByteCodec.readUnsignedInt(data, 0), 10)));
		result.setMinIndex(ByteCodec.readShort(data, 4));
		result.setMinOffset(ByteCodec.readShort(data, 6));
		result.setMaxValue(new LongHalves(TypeUtil.convert(ByteCodec.readUnsignedInt(data, 8), 10)));
		result.setMaxIndex(ByteCodec.readShort(data, 12));
		result.setMaxOffset(ByteCodec.readShort(data, 14));

		return result;
	}

	/**
	 * Answers the value 0x03ED.
	 *
	 * @return The resource ID.
	 */
	public int getTypeId() {
		return 0x03ED;
	}
}
