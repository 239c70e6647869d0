package app.codec;

import lib.common.data.Bounds;
import lib.common.data.Element2;
import lib.common.data.Frame;
import lib.common.data.GlyphTable;
import lib.common.data.Scalar;
import lib.common.data.Segment;
import lib.common.data.TypedLink;
import lib.common.metafile.BitmapType;
import app.errors.TypeError;
import flags.FlagSet;
import app.dex.patch.context.Counter;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;

public final class BrushCodec {
	public static TypedLink decodeBrush(int recordSize, BinaryReader reader) {
		TypedLink brush = new TypedLink();
		{
			brush.setHeader(AttrPackCodec.readHeader(reader));
			brush.setKind(reader.readInt32());
			// Size left for the brush body
			int remainingSize = recordSize - 8;
			Element2 linkTarget;
			// Each case's reader consumes the whole body, and it returns the object that becomes
			// the link target.
			switch (brush.getType()) {
				case 0:
					linkTarget = BlockCodec.read(reader);
					break;
				case 1:
					linkTarget = GradientCodec.read(reader);
					break;
				case 2:
					// Only the line-style body takes a size; e.g. a 40-byte record leaves 32 for
					// it.
					linkTarget = LineStyleCodec.read(remainingSize, reader);
					break;
				case 3:
					linkTarget = DibBrushCodec.decodeBrush(reader);
					break;
				case 4:
					linkTarget = StateCodec.readState(reader);
					break;
				default:
					// By this point the header and type have already been read.
					throw new TypeError(SystemStrings.concatAll("Unknown brush type: ", FlagSet.getFlagName(BitmapType.class, brush.getType())));
			}

			brush.setLinkTarget(linkTarget);
		}

		return brush;
	}

	public static void encodeBrush(TypedLink brush, BinaryWriter writer, Counter counter) {
		AttrPackCodec.writeHeader(brush.getHeader(), writer);
		writer.writeInt32(brush.getType());
		// Each case must mirror a decode case above, or the records written here cannot be read
		// back.
		switch (brush.getType()) {
			case 0:
				BlockCodec.write(TypeUtil.cast(brush.getLinkTarget(), Scalar.class), writer);
				break;
			case 1:
				GradientCodec.write(TypeUtil.cast(brush.getLinkTarget(), Bounds.class), writer);
				break;
			case 2:
				LineStyleCodec.write(TypeUtil.cast(brush.getLinkTarget(), Frame.class), writer, counter);
				break;
			case 3:
				DibBrushCodec.encodeBrush(TypeUtil.cast(brush.getLinkTarget(), GlyphTable.class), writer, counter);
				break;
			case 4:
				StateCodec.writeState(TypeUtil.cast(brush.getLinkTarget(), Segment.class), writer);
				break;
			default:
				throw new TypeError(SystemStrings.concatAll("Unknown brush type: ", FlagSet.getFlagName(BitmapType.class, brush.getType())));
		}
	}
}
