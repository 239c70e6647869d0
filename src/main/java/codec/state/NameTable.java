package codec.state;

import app.render.impl.Duplicable;
import lib.common.model.BytePair;
import app.arrays.dynamic.SystemStrings;

/**
 * Not final, and duplicate can be overridden. The byte ids are signed, so values above 127 read
 * back negative.
 */
public class NameTable extends BoolDecoder {
	private int count;
	private int size;
	private byte platformId;
	private int length;
	private int offset;
	private int stringOffset;
	private byte encodingId;
	private byte languageId;
	private byte nameId;
	private byte nameFlags;
	private byte langFlags;
	private byte codeFlags;
	private BytePair pair = new BytePair();
	/**
	 * Starts as SystemStrings.EMPTY, not null, so getFaceName returns null only after
	 * setFaceName(null).
	 */
	private String text = SystemStrings.EMPTY;

	@Override
	public Duplicable duplicate() {
		return super.duplicate();
	}

	public final byte getQuality() {
		return nameId;
	}

	public final void copyPairTo(BytePair other) {
		other.copyTo(pair);
	}

	public final void setEscapement(int value) {
		stringOffset = value;
	}

	/**
	 * Zero is replaced by 12: setSize(0) gives getHeight() == 12, while setSize(20) gives 20.
	 * Negative values are kept as given.
	 */
	public final void setSize(int value) {
		if (value != 0) { size = value; }
		else { size = 12; }
	}

	public final byte getClipPrecision() {
		return languageId;
	}

	public final void setWidth(int value) {
		count = value;
	}

	public final byte getOutPrecision() {
		return encodingId;
	}

	public final BytePair getPair() {
		return pair;
	}

	public final int getWidth() {
		return count;
	}

	/*
	 * The record as a logical font: size is the height, count the width, stringOffset the
	 * escapement, length the orientation and offset the weight; nameFlags, langFlags and codeFlags
	 * are the italic, underline and strike-out flags; platformId, encodingId, languageId and
	 * nameId are the character set, output precision, clip precision and quality; pair is the
	 * pitch and family and text the face name.
	 */

	public final int getHeight() {
		return size;
	}

	public final void setHeight(int value) {
		size = value;
	}

	public final int getOrientation() {
		return length;
	}

	public final void setOrientation(int value) {
		length = value;
	}

	public final int getWeight() {
		return offset;
	}

	public final void setWeight(int value) {
		offset = value;
	}

	public final byte getItalicFlags() {
		return nameFlags;
	}

	public final void setItalic(byte value) {
		nameFlags = value;
	}

	public final byte getUnderlineFlags() {
		return langFlags;
	}

	public final void setUnderline(byte value) {
		langFlags = value;
	}

	public final byte getStrikeFlags() {
		return codeFlags;
	}

	public final void setStrikeout(byte value) {
		codeFlags = value;
	}

	public final void setCharSet(int value) {
		platformId = (byte) value;
	}

	public final void setOutPrecision(int value) {
		encodingId = (byte) value;
	}

	public final void setClipPrecision(int value) {
		languageId = (byte) value;
	}

	public final void setQuality(int value) {
		nameId = (byte) value;
	}

	public final void setPair(BytePair value) {
		pair = value;
	}

	public final String getFaceName() {
		return text;
	}

	public final void setFaceName(String value) {
		text = value;
	}

	public final void setName(String value) {
		text = value;
	}

	public final void setFontName(String value) {
		text = value;
	}

	/**
	 * The character set.
	 */
	public final byte getCharSet() {
		return platformId;
	}

	/**
	 * The escapement; text is laid out character by character only when it is 0.
	 */
	public final int getEscapement() {
		return stringOffset;
	}
}
