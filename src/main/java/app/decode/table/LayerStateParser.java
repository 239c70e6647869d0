package app.decode.table;

import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.BinaryLoader;
import app.errors.ParamError;
import lib.common.blocks.Block;
import app.font.tags.WordRecord;

public class LayerStateParser implements BinaryLoader {
	/**
	 * Loads the layer state.
	 * 
	 * @param data The resource data bytes.
	 * @return The layer state.
	 */
	@Override
	public Block load(byte[] data) {
		// Created before the length check so the error can carry it.
		WordRecord result = new WordRecord();
		
		// The data must be at least 2 bytes long.
		if (data.length < 2) throw new ParamError("The Layer state resource data is corrupted.", result);
		
		// Only the first two bytes are read; any trailing bytes are ignored.
		result.setValue(ByteCodec.readShort(data, 0));
		return result;
	}
	
	/**
	 * Answers the value 0x0400.
	 * 
	 * @return The resource ID.
	 */
	public int getTypeId() {
		return 0x0400;
	}

}
