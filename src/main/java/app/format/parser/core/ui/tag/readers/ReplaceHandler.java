package app.format.parser.core.ui.tag.readers;

import app.io.streams.AsyncStream;
import app.dex.io.BinaryReader;
import app.codec.factory.RefDispatch;
import app.codec.factory.RefReader;
import app.layout.node.RecordBase;
import app.layout.node.Transform;
import app.geom2.Rectangle3;
import lib.common.internal.registry2.RecordParser;

/**
 * Reads a {@link Transform}: two float values, then bounds read by the reader
 * that the transform's flag selects.
 */
public class ReplaceHandler extends RecordParser {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean readBody(RecordBase[] ref, AsyncStream stream) {
		RecordBase oBase = ref[0];
		Transform oRet = new Transform(oBase);
		BinaryReader reader = new BinaryReader(stream);
		/* First */
		oRet.setMargin(reader.readSingle());
		/* Second */
		oRet.setOpacity(reader.readSingle());
		/* Bounds */
		Rectangle3 box = new Rectangle3();
		(oRet.hasFlag14() ? RefReader.read(reader)
				: RefDispatch.read(reader)).copyFields(box);
		oRet.writeBoundsTo(box.copy());
		ref[0] = oRet;
		return true;
	}

}
