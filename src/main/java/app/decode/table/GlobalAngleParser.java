package app.decode.table;

import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.BinaryLoader;
import app.errors.ParamError;
import lib.common.blocks.Block;
import app.font.tags.OffsetRecord;

public class GlobalAngleParser implements BinaryLoader {
	/**
	 * Loads the global angle.
	 *
	 * @param data The resource data bytes.
	 * @return The angle.
	 */
	@Override
	public Block load(byte[] data) {
		// Created before the length check so the error can carry it.
		OffsetRecord result = new OffsetRecord();
		
		// The data must be at least 4 bytes long.
		if (data.length < 4) throw new ParamError("The Global angle resource data is corrupted.", result);
		
		// Only the first four bytes are read; any trailing bytes are ignored.
		result.setValue(ByteCodec.readInt(data, 0));
		return result;
	}
	
	/**
	 * Answers the value 0x040D.
	 * 
	 * @return The resource ID.
	 */
	public int getTypeId() {
		return 0x040D;
	}
}
