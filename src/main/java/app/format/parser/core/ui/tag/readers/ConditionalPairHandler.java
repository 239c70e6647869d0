/*
 * Builds a ShadingRecord from the base record in ref[0]. A 32-bit index comes first, then a
 * palette array whose reader is chosen from the record's italic and bold flags, and the finished
 * record replaces ref[0].
 */
package app.format.parser.core.ui.tag.readers;

import app.io.streams.AsyncStream;
import app.dex.io.BinaryReader;
import app.codec.factory.ContainerArrayFactory;
import app.codec.factory.EmfPlusReader;
import app.codec.factory.ScanlineFactory;
import app.layout.node.RecordBase;
import app.layout.node.ShadingRecord;
import lib.common.internal.registry2.RecordParser;
import app.arrays.dynamic.DynamicArray;

/**
 * Reads a {@link ShadingRecord}: an index, then a palette array whose reader
 * depends on the record's style flags.
 */
public class ConditionalPairHandler extends RecordParser {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean readBody(RecordBase[] ref, AsyncStream stream) {
		RecordBase nodeBase = ref[0];
		ShadingRecord oRet = new ShadingRecord(nodeBase);
		BinaryReader reader = new BinaryReader(stream);
		oRet.setIndex(reader.readInt32());
		// Italic wins over bold: italic uses EmfPlusReader, otherwise bold uses
		// ContainerArrayFactory, otherwise ScanlineFactory. Each reader gets the index just read
		// as its first argument.
		oRet.setPalette(oRet.isItalic()
				? DynamicArray.wrap(EmfPlusReader.readObjects(
						oRet.getIndex(), reader))
				: oRet.isBold()
						? DynamicArray.wrap(ContainerArrayFactory
								.createContainers(oRet.getIndex(), reader))
						: DynamicArray.wrap(ScanlineFactory.createArray(
								oRet.getIndex(), reader)));
		ref[0] = oRet;
		return true;
	}
}
