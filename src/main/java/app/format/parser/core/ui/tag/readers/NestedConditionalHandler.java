/*
 * Builds a Link from the base record in ref[0]: a 32-bit flags value first, then an action array
 * whose reader depends on those flags, and the Link replaces ref[0].
 */
package app.format.parser.core.ui.tag.readers;

import app.io.streams.AsyncStream;
import app.dex.io.BinaryReader;
import app.codec.factory.ContainerArrayFactory;
import app.codec.factory.EmfPlusReader;
import app.codec.factory.ScanlineFactory;
import app.layout.node.Link;
import app.layout.node.RecordBase;
import lib.common.internal.registry2.RecordParser;
import app.arrays.dynamic.DynamicArray;

/**
 * Reads a {@link Link}: flags, then an action array whose reader depends on
 * those flags.
 */
public class NestedConditionalHandler extends RecordParser {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean readBody(RecordBase[] ref, AsyncStream stream) {
		RecordBase nodeBase = ref[0];
		Link oRet = new Link(nodeBase);
		BinaryReader reader = new BinaryReader(stream);
		/* Flags */
		oRet.setFlags(reader.readInt32());
		// Read-only takes precedence over locked, and when neither holds, ScanlineFactory reads
		// the array. The flags value itself is passed as each reader's first argument.
		oRet.setAction(oRet.isReadOnly() ? DynamicArray.wrap(EmfPlusReader
				.readObjects(oRet.getFlags(), reader)) : oRet.isLocked()
				? DynamicArray.wrap(ContainerArrayFactory.createContainers(
						oRet.getFlags(), reader))
				: DynamicArray.wrap(ScanlineFactory.createArray(
						oRet.getFlags(), reader)));
		ref[0] = oRet;
		return true;
	}
}
