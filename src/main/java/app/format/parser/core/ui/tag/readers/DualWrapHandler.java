package app.format.parser.core.ui.tag.readers;

import app.io.streams.AsyncStream;
import app.dex.io.BinaryReader;
import app.codec.factory.RefDispatch;
import app.codec.factory.RefReader;
import app.layout.node.RecordBase;
import app.layout.node.TripleVecNode;
import lib.common.internal.registry2.RecordParser;

/**
 * Reads two int values and two references into a {@link TripleVecNode}.
 */
public class DualWrapHandler extends RecordParser {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean readBody(RecordBase[] ref, AsyncStream stream) {
		RecordBase oBase = ref[0];
		TripleVecNode oRet = new TripleVecNode(oBase);
		BinaryReader reader = new BinaryReader(stream);
		oRet.setSize2(reader.readInt32());
		oRet.setKind(reader.readInt32());
		// The last reference is read by RefReader when the node is expanded
		oRet.copySecondTo(RefDispatch.read(reader).copy());
		oRet.copyFirstTo((oRet.isExpanded()
				? RefReader.read(reader)
				: RefDispatch.read(reader)).copy());
		ref[0] = oRet;
		return true;
	}
}
