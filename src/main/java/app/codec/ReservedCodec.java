package app.codec;

import ILil.IL1Iii.IL1Iii.u4e28lilI.data.ExtraTable;
import app.dex.io.BinaryReader;

public final class ReservedCodec {
	public static ExtraTable decodeReserved(BinaryReader reader) {
		ExtraTable table = new ExtraTable();
		{
			reader.readInt32();
			reader.readInt32();
			reader.readInt32();
		}

		return table;
	}
}
