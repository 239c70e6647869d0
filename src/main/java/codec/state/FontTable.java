package codec.state;

import app.errors.TypeError;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Size;

/**
 * Not final: MetricsTable and VerticalMetricsTable inherit these fields and checks.
 */
public class FontTable extends BoolDecoder {
	private int checksum;
	private int offset;
	private int flags;
	private short weight;
	private int tag;
	private short numGlyphs;
	private int modified;
	private int created;
	private IntRectangle firstList = new IntRectangle();
	private IntRectangle secondList = new IntRectangle();
	private Size extraA = new Size();
	private Size extraB = new Size();
	/**
	 * Defaults to 65536 and has no setter, so checkScale here passes only for 65536.
	 */
	private int scale = 65536;
	private float penWidth;

	/**
	 * The pen width the recorder sets before it records a whole ellipse or rectangle.
	 */
	public final void setPenWidth(float value) {
		this.penWidth = value;
	}

	public final void setModified(int value) {
		modified = value;
	}

	public final void setWeight(short value) {
		weight = value;
	}

	/**
	 * Returns the live field rather than a copy, so changes through it change this handler.
	 */
	public final IntRectangle getLineGap() {
		return firstList;
	}

	public final int getModified() {
		return modified;
	}

	public final int getTag() {
		return tag;
	}

	public final int getScale() {
		return scale;
	}

	public final int getDescent() {
		return flags;
	}

	public final void appendSecondList(IntRectangle other) {
		other.copyTo(secondList);
	}

	/**
	 * Throws TypeError on any mismatch; a matching value has no effect.
	 */
	public final void checkScale(int value) {
		if (scale != value) throw new TypeError("Invalid value");
	}

	public final void setFlags(int value) {
		flags = value;
	}

	public final int getCreated() {
		return created;
	}

	public final int getOffset() {
		return offset;
	}

	public final IntRectangle getSecondList() {
		return secondList;
	}

	public final short getNumGlyphs() {
		return numGlyphs;
	}

	public final void copyExtraATo(Size other) {
		other.copyTo(extraA);
	}

	// The checksum field must hold the fixed signature value 0x464D4520.
	public final boolean isValidMagic() {
		return checksum == 1179469088;
	}

	/**
	 * The handle count of the metafile header, held as numGlyphs.
	 */
	public final void setHandleCount(short value) {
		setNumGlyphs(value);
	}

	/**
	 * The record count of the metafile header, held as modified.
	 */
	public final void setRecordCount(short value) {
		setModified(value);
	}

	/**
	 * The handle count of the metafile header, widened to int.
	 */
	public final int getLength() {
		return numGlyphs;
	}

	/**
	 * The device size in pixels, the first of the two sizes read after the description.
	 */
	public final Size getDimensions() {
		return extraA;
	}

	public final void setNumGlyphs(short value) {
		numGlyphs = value;
	}

	public final short getWeight() {
		return weight;
	}

	public final void copyExtraBTo(Size other) {
		other.copyTo(extraB);
	}

	public final Size getExtraB() {
		return extraB;
	}

	public final void setTag(int value) {
		tag = value;
	}

	public final Size getExtraA() {
		return extraA;
	}

	public final void copyFirstListTo(IntRectangle other) {
		other.copyTo(firstList);
	}

	public final int getChecksum() {
		return checksum;
	}

	public final void setChecksum(int value) {
		checksum = value;
	}

	public final void setCreated(int value) {
		created = value;
	}

	public final void setOffset(int value) {
		offset = value;
	}
}
