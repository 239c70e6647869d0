/*
 * Wraps the base record in ref[0] in an IntNodeD, fills it with one 32-bit int read from the
 * stream, and puts the node back into ref[0].
 */
package app.format.parser.core.ui.tag.readers;

import app.io.streams.AsyncStream;
import app.dex.io.BinaryReader;
import app.layout.node.IntNodeD;
import app.layout.node.RecordBase;
import lib.common.internal.registry2.RecordParser;

/**
 * Reads a single int value into an {@link IntNodeD}.
 */
public class ArrayWrapHandler extends RecordParser {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean readBody(RecordBase[] ref, AsyncStream stream) {
		RecordBase oBase = ref[0];
		IntNodeD oRet = new IntNodeD(oBase);
		BinaryReader reader = new BinaryReader(stream);
		oRet.setValue(reader.readInt32());
		ref[0] = oRet;
		return true;
	}

}
