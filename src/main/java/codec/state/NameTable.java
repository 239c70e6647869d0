package codec.state;

import app.render.impl.Duplicable;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.BytePair;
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
	 * Starts as SystemStrings.EMPTY, not null, so getText returns null only after setText(null).
	 */
	private String text = SystemStrings.EMPTY;

	public final void setCodeFlags(byte value) {
		codeFlags = value;
	}

	public final void setEncodingId(byte value) {
		encodingId = value;
	}

	public final int getSize() {
		return size;
	}

	@Override
	public Duplicable duplicate() {
		return super.duplicate();
	}

	public final byte getLangFlags() {
		return langFlags;
	}

	public final byte getNameId() {
		return nameId;
	}

	public final int getOffset() {
		return offset;
	}

	public final int getStringOffset() {
		return stringOffset;
	}

	public final void copyPairTo(BytePair other) {
		other.copyTo(pair);
	}

	public final void setStringOffset(int value) {
		stringOffset = value;
	}

	/**
	 * Zero is replaced by 12: setSize(0) gives getSize() == 12, while setSize(20) gives 20.
	 * Negative values are kept as given.
	 */
	public final void setSize(int value) {
		if (value != 0) { size = value; }
		else { size = 12; }
	}

	public final byte getCodeFlags() {
		return codeFlags;
	}

	public final byte getPlatformId() {
		return platformId;
	}

	public final byte getNameFlags() {
		return nameFlags;
	}

	public final byte getLanguageId() {
		return languageId;
	}

	public final void setCount(int value) {
		count = value;
	}

	public final void setLangFlags(byte value) {
		langFlags = value;
	}

	public final void setNameFlags(byte value) {
		nameFlags = value;
	}

	public final byte getEncodingId() {
		return encodingId;
	}

	public final void setOffset(int value) {
		offset = value;
	}

	public final String getText() {
		return text;
	}

	public final void setPlatformId(byte value) {
		platformId = value;
	}

	public final BytePair getPair() {
		return pair;
	}

	public final int getLength() {
		return length;
	}

	public final int getCount() {
		return count;
	}

	public final void setNameId(byte value) {
		nameId = value;
	}

	public final void setLanguageId(byte value) {
		languageId = value;
	}

	public final void setLength(int value) {
		length = value;
	}

	public final void setText(String value) {
		text = value;
	}
}
