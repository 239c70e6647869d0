/*
 * Builds a mapping from the stream, where bit 0x1 of the type given at construction adds a link
 * part and bit 0x2 adds an envelope part, each read as a 32-bit integer followed by a path record.
 */
package app.codec.factory;

import app.dex.io.BinaryReader;
import app.crypto.model.Envelope;
import app.crypto.model.LinkBox;
import app.crypto.model.Mapping;

final class BitmapDataReader {
	private final int dataType;

	public BitmapDataReader(final int dataType) {
		super();
		this.dataType = dataType;
	}

	public final Mapping readBitmapData(final BinaryReader binaryReader) {
		final Mapping mapping = new Mapping();
		if ((this.dataType & 0x1) > 0) {
			final LinkBox linkBox = new LinkBox();
			linkBox.setIndex(binaryReader.readInt32());
			linkBox.setTarget(PathObjectReader.readPath(binaryReader));
			mapping.setLink(linkBox);
		}
		// Both bits may be set, and the link part is then read first. With neither bit set,
		// nothing is read and an empty mapping is returned.
		if ((this.dataType & 0x2) > 0) {
			final Envelope envelope = new Envelope();
			envelope.setVersion(binaryReader.readInt32());
			envelope.setSink(PathObjectReader.readPath(binaryReader));
			mapping.setEnvelope(envelope);
		}
		return mapping;
	}
}
