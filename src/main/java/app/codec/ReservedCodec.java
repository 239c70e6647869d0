/*
 * Consumes three 32-bit integers from the stream and returns a new ExtraTable.
 */
package app.codec;

import lib.common.data.ExtraTable;
import app.dex.io.BinaryReader;

public final class ReservedCodec {
	public static ExtraTable decodeReserved(BinaryReader reader) {
		ExtraTable table = new ExtraTable();
		{
			// The values are discarded, but reading them leaves the reader positioned after this
			// block.
			reader.readInt32();
			reader.readInt32();
			reader.readInt32();
		}

		return table;
	}
}
