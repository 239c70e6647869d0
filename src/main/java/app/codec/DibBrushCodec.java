package app.codec;

import lib.common.data.GlyphTable;
import lib.common.data.Group;
import lib.common.data.IndexArray;
import app.dex.patch.context.Counter;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.util.access.TypeUtil;

public final class DibBrushCodec {
	public static GlyphTable decodeBrush(BinaryReader reader) {
		GlyphTable brush = new GlyphTable();
		{
			brush.setXMin(reader.readInt32());
			brush.setYMin(reader.readInt32());
			brush.setGlyphCount(IntArrayCodec.readInt(reader));
			brush.copyInto(PairCodec.readPair(reader));
			// The element count comes from the stream; encodeBrush writes the array length before
			// its elements to match.
			brush.setIndices(IntArrayCodec.readInts(reader.readInt32(), reader));
			// Bit 0 of the first field selects the kind of listener data
			brush.setListener((brush.getXMin() & 1) == 1 ? BlobCodec.decodeBlob(reader) : IntArrayCodec2.read(reader));
			// Whether an outline is present comes from the flag word rather than a stored marker,
			// so changing XMin changes the layout.
			if (StyleFlagsCodec.hasUnknownFlags(brush.getXMin())) {
				brush.setOutline(StyleFlagsCodec.read(brush.getXMin(), reader));
			}
		}

		return brush;
	}

	public static void encodeBrush(GlyphTable brush, BinaryWriter writer, Counter counter) {
		writer.writeInt32(brush.getXMin());
		writer.writeInt32(brush.getYMin());
		IntArrayCodec.writeInt(brush.getGlyphCount(), writer);
		PairCodec.writePair(brush.getBuffer(), writer);
		writer.writeInt32(brush.getIndices().length);
		IntArrayCodec.writeInts(brush.getIndices(), writer);
		if ((brush.getXMin() & 1) == 1) {
			BlobCodec.encodeBlob(TypeUtil.cast(brush.getListener(), Group.class), writer);
		}
		else {
			IntArrayCodec2.write(TypeUtil.cast(brush.getListener(), IndexArray.class), writer);
		}

		if (StyleFlagsCodec.hasUnknownFlags(brush.getXMin())) {
			StyleFlagsCodec.write(brush.getOutline(), brush.getXMin(), writer);
		}
	}
}
