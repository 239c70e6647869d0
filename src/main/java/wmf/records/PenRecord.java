package wmf.records;

import app.arrays.dynamic.Maths;
import app.exceptions.InvalidOperationException;
import app.graphics.text.DrawColor;
import app.graphics.text.EmbeddedFont;
import app.graphics.text.GradientBrush;
import app.graphics.text.Stroke2;
import app.imaging.hatch.ArgumentNullException;
import app.dex.util.access.TypeUtil;

/**
 * Represents a pen object.
 */
final class PenRecord implements ChunkHandler {
	// The record value; also the first field read from the stream.
	private int penWidth;
	// The pen's style flags.
	private int penStyle = 0;
	// The stroke width.
	private float strokeWidth = 1;
	// The brush color.
	private DrawColor brush = DrawColor.black;
	// The gradient brush flags.
	private int gradientFlags = 0;
	// The pen kind: 0 empty, 2 gradient, 3 style data, otherwise solid.
	private int penKind = 1;
	// The style data used by pens of kind 3.
	private byte[] styleData;

	/**
	 * Marks the pen as empty when the low bits of its style are 5.
	 */
	private void updateKind() {
		// Only ever moves the pen to kind 0; a kind set earlier is kept when the low four bits are
		// not 5.
		if ((penStyle & 0xF) == 5) {
			penKind = 0;
		}
	}

	// Sets the value.
	@Override
	public final void setValue(int value) {
		// Overwrites the width read from the stream, which getValue returns.
		penWidth = value;
	}

	// Read the pen record from the stream.
	final void readFromStream(MetafileRecordReader s) {
		penWidth = s.readInt32();
		penStyle = s.readInt32();
		// Widths below 1 are raised to 1, so a stored 0 or -3 gives a width of 1.
		strokeWidth = Maths.maxInt(s.readInt32(), 1);
		// Read and dropped so the color starts at the right offset.
		s.readInt32();
		brush = s.readColor();
		// Must follow the style read, since it tests the new style bits.
		updateKind();
	}

	// Read the pen record from a WmfReader.
	final void readFromWmfReader(WmfReader s) {
		penStyle = s.readInt16();
		// Same clamp as the 32-bit form: 0 or a negative width becomes 1.
		strokeWidth = Maths.maxShort(s.readInt16(), (short) 1);
		s.readInt16();
		brush = s.readColor();
		updateKind();
	}

	// Sets the brush color.
	final void setBrush(DrawColor value) {
		brush = value;
	}

	// Sets the style to 5, which makes the pen empty; the argument is not used.
	final void setStyleFlag(int value) {
		penStyle = 5;
		updateKind();
	}

	// Creates the pen from its kind and style flags; returns null for an empty pen.
	final Stroke2 createPen(DrawColor endBrush) {
		Stroke2 pen;
		switch (this.penKind) {
		case 0:
			// Returns before any style bits are checked, so callers must handle null.
			return null;

		case 2:
			// Gradient pen
			GradientBrush b = new GradientBrush(gradientFlags, brush, endBrush);
			pen = new Stroke2(b, strokeWidth);
			break;

		case 3:
			// Pen filled from the style data
			EmbeddedFont sBrush = new EmbeddedFont(styleData, 0);
			pen = new Stroke2(sBrush, strokeWidth);
			break;

		default:
			// Solid pen
			pen = new Stroke2(brush, strokeWidth);
			break;
		}

		// Low-nibble values 0 to 4 map to dash styles; 6 to 15 keep the stroke's default.
		switch (penStyle & 0xF) {
		case 0:
			pen.setDashStyle(0);
			break;
		case 1:
			pen.setDashStyle(1);
			break;
		case 2:
			pen.setDashStyle(2);
			break;
		case 3:
			pen.setDashStyle(3);
			break;
		case 4:
			pen.setDashStyle(4);
			break;
		}

		int lineJoin; // Cap style taken from bits 8-11 of the style.
		// The same masked value sets both join and end cap: 0x000 gives 2, 0x100 gives 1, 0x200
		// gives 0, anything else throws.
		switch (penStyle & 0xF00) {
		case 0:
			lineJoin = 2;
			break;

		case 256:
			lineJoin = 1;
			break;

		case 512:
			lineJoin = 0;
			break;

		default:
			throw new InvalidOperationException("Unknown pen end cap style.");
		}
		pen.setLineJoin(lineJoin);
		pen.setEndCap(lineJoin);

		// Bits 12-15: 0x0000 gives 2, 0x1000 gives 1, 0x2000 gives 0; other values throw after the
		// stroke is built, so nothing is returned.
		switch (penStyle & 0xF000) {
		case 0:
			pen.setDashCount(2);
			break;

		case 4096:
			pen.setDashCount(1);
			break;

		case 8192:
			pen.setDashCount(0);
			break;

		default:
			throw new InvalidOperationException("Unknown pen join style.");
		}
		return pen;
	}

	// Read the extended pen record.
	final void readExtended(MetafileRecordReader s) {
		penWidth = s.readInt32();
		s.readInt32();
		int style = s.readInt32();
		s.readInt32();
		int dataSize = s.readInt32();
		penStyle = TypeUtil.convert(s.readUInt32(), 10);
		strokeWidth = Maths.maxInt(s.readInt32(), 1);
		int brushStyle = TypeUtil.convert(s.readUInt32(), 10);
		// Only brush styles 0 and 2 carry a color; otherwise the 32-bit slot is still consumed to
		// keep later fields aligned.
		if (brushStyle == 0 || brushStyle == 2) {
			brush = s.readColor();
		} else {
			s.readInt32();
		}

		gradientFlags = s.readInt32();
		// Style 6 also has bit 1 set (6 & 2 == 2), so it first becomes kind 2 and is then moved to
		// kind 3 below.
		if ((brushStyle & 2) == 2) {
			penKind = 2;
		}

		s.readCountedIntArray();
		if (brushStyle == 6) {
			// The pen is filled from style data read from the stream
			penKind = 3;
			s.readInt32();
			styleData = ArgumentNullException.readImageData(s, style, dataSize);
		}

		// Runs last so an empty style overrides a gradient or style-data kind.
		updateKind();
	}

	// Gets the record kind.
	@Override
	public final int getTag() {
		return 2;
	}

	/**
	 * Gets the value.
	 */
	@Override
	public final int getValue() {
		return penWidth;
	}
}
