/*
 * Reads geometry values from a binary stream and converts stored integers and doubles to floats.
 * The conversion depends on a precision type, unit type and unit scale that callers set before
 * reading. readPrecision, readAngle and readRectangle branch on the precision type, and readMatrix
 * is four readPrecision calls. The coordinate-mode, unit and scale methods at the end forward to
 * the matching setters.
 */
package lib.common.internal.imaging;

import flags.FlagSet;
import lib.common.geometry.Bounds;
import lib.common.geometry.FloatRectangle;
import app.exceptions.NotSupportedException;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.io.sync.SyncSeekableStream;
import encoding.charset.CodePage;
import app.io.streams.AsyncStream;
import xmp.unit.LengthUnitEnum;

public class PrecisionReader extends CodecBinaryReader {
	private int precisionType;
	private int unitType;
	private float unitScale;

	public PrecisionReader(AsyncStream stream) {
		// Non-seekable streams are wrapped in SyncSeekableStream, so alignToBoundary can read a
		// stream position.
		super(TypeUtil.isInstance(stream, SyncSeekableStream.class) ? stream : new SyncSeekableStream(stream));
	}

	/**
	 * Unit 0 only multiplies by unitScale. Unit 1 then also divides by 0.0254; for example, 254
	 * with scale 1 gives 10000. Any other unit throws NotSupportedException.
	 */
	private float toPoints(float f) {
		int units = this.unitType;
		if (units != 0) {
			if (units != 1) {
				throw new NotSupportedException(SystemStrings.formatString("Units '{0}' is not supported",
						FlagSet.toFlagString(LengthUnitEnum.class, unitType)));
			}

			f *= unitScale;
			f /= 0.0254F;
			return f;
		}

		return f * unitScale;
	}

	public final int getPrecisionType() {
		return this.precisionType;
	}

	public final void setPrecisionType(int i) {
		this.precisionType = i;
	}

	public final void setUnitScale(float f) {
		this.unitScale = f;
	}

	public final Bounds readRectangle() {
		float x, width, maxX, y, height, maxY;
		// A length of 0 or 1 returns empty Bounds without reading the six doubles.
		int length = this.readUInt16() & 0xffff;
		if (length > 1) {
			x = (float) this.readDouble();
			y = (float) this.readDouble();
			width = (float) this.readDouble();
			height = (float) this.readDouble();
			maxX = (float) this.readDouble();
			maxY = (float) this.readDouble();
		} else {
			return new Bounds();
		}

		// Only maxX and maxY are rescaled; x, y, width and height stay as read. Any precision type
		// other than 1 or 2 returns empty Bounds after the 48 bytes have already been consumed.
		switch (precisionType) {
		case 1:
			maxX /= 1000F;
			maxY /= 1000F;
			break;

		case 2:
			maxX = toPoints(maxX);
			maxY = toPoints(maxY);
			break;

		default:
			return new Bounds();
		}

		return new Bounds(x, y, width, height, maxX, maxY);
	}

	public final void setUnitType(int i) {
		this.unitType = i;
	}

	public final float readPrecision() {
		switch (precisionType) {
		case 0:
			throw new NotSupportedException("Unknown type of precision");

		case 1:
			// Type 1 stores thousandths in 16 bits, so 1500 reads as 1.5.
			return (float) this.readInt16() / 1000F;

		default:
			// Every precision type except 0 and 1 reads a 32-bit integer and converts it through
			// toPoints.
			int length = this.readInt32();
			return this.toPoints((float) length);
		}
	}

	public final float scaleByPrecision(float f, int i) {
		switch (i) {
		case 0:
			throw new NotSupportedException("Unknown type of precision");

		case 1:
			return f / 1000F;

		default:
			return this.toPoints(f);
		}
	}

	public final FloatRectangle readMatrix() {
		FloatRectangle rect = new FloatRectangle();
		rect.setX(this.readPrecision());
		rect.setY(this.readPrecision());
		rect.setMaxX(this.readPrecision());
		rect.setMaxY(this.readPrecision());
		return rect;
	}

	/**
	 * Skips the padding up to the next four-byte boundary of the stream; an aligned position stays.
	 */
	public final void alignToBoundary() {
		// Position 5 gives (4 - 1) & 3 = 3 bytes skipped. Position 8 gives 4 & 3 = 0.
		int padding = (int) ((4 - (this.getBaseStream().getPosition() & 3)) & 3);
		if (padding > 0) {
			this.skipBytes(padding);
		}
	}

	public final String readName() {
		// The 16-bit length prefix gives how many bytes lookupName reads.
		int length = this.readUInt16() & 0xffff;
		return this.lookupName(length);
	}

	public final float readAngle() {
		switch (precisionType) {
		case 0:
			throw new NotSupportedException("Unknown type of precision");

		case 1:
			// Type 1 stores tenths of a degree, so 900 gives about pi/2 radians.
			return (float) this.readInt16() * 3.1415927F / 1800F;

		default:
			// Other types store millionths of a degree, so 90,000,000 gives about pi/2 radians.
			return (float) this.readInt32() * 3.1415927F / 180000000F;
		}
	}

	// Reads an ASCII name of the given length and strips NUL padding.
	public final String lookupName(int i) {
		byte[] bytes = readBytes(i);
		String decoded = CodePage.getASCII().decodeBytes(bytes);
		return SystemStrings.trimChars(decoded, (char) 0);
	}

	// The names below are the ones the chunk readers use for the members above.

	public final int getCoordinateMode() {
		return this.getPrecisionType();
	}

	public final void setCoordinateMode(int i) {
		this.setPrecisionType(i);
	}

	public final void setUnit(int i) {
		this.setUnitType(i);
	}

	public final void setScale(float f) {
		this.setUnitScale(f);
	}

	public final void setBigEndian(boolean z) {
		this.enableScratch(z);
	}

	public final AsyncStream getStream() {
		return this.getBaseStream();
	}
}
