package app.format.parser.core.ui.tag.readers;

import app.io.streams.AsyncStream;
import app.dex.io.BinaryReader;
import app.codec.factory.RefDispatch;
import app.codec.factory.RefReader;
import app.layout.node.ObjectIntNode;
import app.layout.node.RecordBase;
import lib.common.internal.registry2.RecordParser;
import app.arrays.dynamic.DynamicArray;

/**
 * Reads an {@link ObjectIntNode}: an id, then an array of references read by
 * {@link RefReader} when the node is active and by {@link RefDispatch}
 * otherwise.
 */
public class ConditionalHandler extends RecordParser {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean readBody(RecordBase[] ref, AsyncStream stream) {
		RecordBase nodeBase = ref[0];
		ObjectIntNode oRet = new ObjectIntNode(nodeBase);
		BinaryReader reader = new BinaryReader(stream);
		oRet.setId(reader.readInt32());
		oRet.setOwner(oRet.isActive()
				? DynamicArray.wrap(RefReader.readArray(oRet.getId(), reader))
				: DynamicArray.wrap(RefDispatch.readArray(oRet.getId(), reader)));
		ref[0] = oRet;
		return true;
	}
}
