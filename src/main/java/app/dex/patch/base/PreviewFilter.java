/*
 * Partial filter for BaseNode2 states: createState builds a header from two 32-bit integers read
 * in order, type first and then size, and applyState ignores its state and writer and only sets
 * the counter to 2.
 */
package app.dex.patch.base;

import app.dex.patch.context.Counter;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.codec.frame2.BaseNode2;

public abstract class PreviewFilter extends FilterBase<BaseNode2> {
	public static BaseNode2 createState(BinaryReader reader)
	{
		var header = new BaseNode2();
		header.setType(reader.readInt32());
		header.setSize(reader.readInt32());
		return header;
	}

	@Override
	public void applyState(BaseNode2 state, BinaryWriter writer, Counter counter)
	{
		counter.count = 2;
	}
}
