/*
 * Serializes a Cursor2 as frame, index and progress, then a track whose encoding depends on the
 * frame value.
 */
package app.codec;

import lib.common.data.Cursor2;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;

public final class PenCodec {
	public static Cursor2 decodePen(BinaryReader reader) {
		Cursor2 pen = new Cursor2();
		pen.setFrame(reader.readInt32());
		pen.setIndex(reader.readInt32());
		pen.setProgress(reader.readSingle());
		// Passes the frame read above, so the frame must be read before the track.
		pen.setTrack(MaskedCodec.readMasked(pen.getFrame(), reader));
		return pen;
	}

	public static void encodePen(Cursor2 pen, BinaryWriter writer) {
		writer.writeInt32(pen.getFrame());
		writer.writeInt32(pen.getIndex());
		writer.writeFloat(pen.getProgress());
		// Passes the same frame value written above, so the reader can decode the track.
		MaskedCodec.writeMasked(pen.getTrack(), pen.getFrame(), writer);
	}
}
