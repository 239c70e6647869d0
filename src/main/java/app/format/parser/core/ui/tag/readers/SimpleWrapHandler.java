/*
 * Turns the base record in ref[0] into a ByteFlagNode holding one reference read by RefDispatch,
 * and stores the node back in ref[0].
 */
package app.format.parser.core.ui.tag.readers;

import app.io.streams.AsyncStream;
import app.dex.io.BinaryReader;
import app.codec.factory.RefDispatch;
import app.layout.node.ByteFlagNode;
import app.layout.node.RecordBase;
import lib.common.internal.registry2.RecordParser;

/**
 * Reads a single reference into a {@link ByteFlagNode}.
 */
public class SimpleWrapHandler extends RecordParser {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean readBody(RecordBase[] ref, AsyncStream stream) {
		RecordBase oBase = ref[0];
		ByteFlagNode oRet = new ByteFlagNode(oBase);
		BinaryReader reader = new BinaryReader(stream);
		/* Ref */
		oRet.copyTransformTo(RefDispatch.read(reader).copy());
		// Replacing ref[0] is how the typed node reaches the caller; the method always returns
		// true.
		ref[0] = oRet;
		return true;
	}

}
