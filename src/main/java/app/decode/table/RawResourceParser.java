package app.decode.table;

import app.codec.rowdecoder.BinaryLoader;
import lib.common.blocks.Block;
import app.font.tags.RawBytesRecord;

public class RawResourceParser implements BinaryLoader {
	/**
	 * Wraps the raw resource data.
	 *
	 * @param data The resource data bytes.
	 * @return The raw data record.
	 */
	@Override
	public Block load(byte[] data) {
		// Any length is accepted, including empty; no getId is defined here.
		return new RawBytesRecord(data);
	}
}
