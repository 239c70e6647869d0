package app.decode.table;

import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.BinaryLoader;
import app.codec.rowdecoder.PsdIo;
import app.errors.ParamError;
import lib.common.blocks.Block;
import app.font.tags.StringTableRecord;

public class UrlListParser implements BinaryLoader {
	/**
	 * Loads URL list data from a byte array.
	 * 
	 * @param data The resource data bytes.
	 * 
	 * @return The URL list.
	 */
	@Override
	public Block load(byte[] data) {
		StringTableRecord result = new StringTableRecord();
		
		result.setCount(ByteCodec.readInt(data, 0));
		
		// Each entry holds at least an index and a length (8 bytes).
		if (result.getCount() > (data.length - 4) / 8)
			throw new ParamError("The URL list resource data is corrupted.", result);
		
		// With a zero or negative count no arrays are allocated and the loop body never runs.
		if (result.getCount() > 0) {
			result.setIndices(new int[result.getCount()]);
			result.setLengths(new int[result.getCount()]);
			result.setStrings(new String[result.getCount()]);
		}
						
		int seek = 4;
		
		for (int i = 0; i < result.getCount(); i++) {
			result.getIndices()[i] = ByteCodec.readInt(data, seek); 
			seek += 4;
			result.getLengths()[i] = ByteCodec.readInt(data, seek); 
			seek += 4;
			result.getStrings()[i] = PsdIo.readUnicodeAt(data, seek);
			// Advances past the string by its encoded size.
			seek += PsdIo.unicodeStringSize(result.getStrings()[i]); 
		}
		
		return result;
	}
	
	/**
	 * Answers the value 0x041E.
	 * 
	 * @return The resource ID.
	 */
	public int getTypeId() {
		return 0x041E;
	}
}
