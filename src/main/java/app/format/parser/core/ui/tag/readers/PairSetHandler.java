/*
 * Turns the base record in ref[0] into a FloatSize read as two 32-bit floats and stores it back in
 * ref[0].
 */
package app.format.parser.core.ui.tag.readers;

import app.io.streams.AsyncStream;
import app.dex.io.BinaryReader;
import app.layout.node.FloatSize;
import app.layout.node.RecordBase;
import lib.common.internal.registry2.RecordParser;

/**
 * Deserialises size pair entries into {@link FloatSize} records.
 */
public class PairSetHandler extends RecordParser {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean readBody(RecordBase[] ref, AsyncStream stream) {
		RecordBase oBase = ref[0];
		FloatSize oRet = new FloatSize(oBase);
		// The height float precedes the width float in the stream, so swapping the two reads would
		// swap the values.
		BinaryReader reader = new BinaryReader(stream);
		/* Height */
		oRet.setHeight(reader.readSingle());
		/* Width */
		oRet.setWidth(reader.readSingle());
		ref[0] = oRet;
		return true;
	}
}
