package font.opentype.table;

import app.collections.dictionary.ChainedDictionary;

/**
 * Holds binary blocks keyed both by offset and by index, plus one token that supplies the source
 * label.
 */
public class Row extends FontSource {
	private ChainedDictionary<Integer, BinaryBlock> byOffset = new ChainedDictionary<>();
	private ChainedDictionary<Integer, BinaryBlock> byIndex = new ChainedDictionary<>();
	private StringFloatToken token;

	/**
	 * Built with offset 0 and no stream source.
	 */
	public Row() {
		super(0, (FontStreamSource) null);
	}

	@Override
	public NameTable getSourceName() {
		// A new NameTable is built from the label on every call.
		return new NameTable(this.getSourceLabel());
	}

	@Override
	public String getSourceLabel() {
		// The label comes from the token, so the token must be set before this is called.
		return this.token.getLabel();
	}

	final ChainedDictionary<Integer, BinaryBlock> getByOffset() {
		return this.byOffset;
	}

	final ChainedDictionary<Integer, BinaryBlock> getByIndex() {
		return this.byIndex;
	}

	final StringFloatToken getToken() {
		return this.token;
	}

	public abstract static class BinaryBlock {
		private int length;
		private byte[] bytes;

		public int getLength() {
			return this.length;
		}

		public byte[] getBytes() {
			return this.bytes;
		}
	}

	public abstract static class StringFloatToken {
		private float value;
		private String label;

		public String getLabel() {
			return this.label;
		}

		public float getValue() {
			return this.value;
		}
	}

	public static class ShortFields extends BinaryBlock {
		private short first;
		private short second;
		private short third;
		private short fourth;
		private short fifth;

		public short getFirst() {
			return this.first;
		}

		public short getFifth() {
			return this.fifth;
		}

		public short getSecond() {
			return this.second;
		}

		public short getThird() {
			return this.third;
		}

		public short getFourth() {
			return this.fourth;
		}
	}

	public static class ShortValue extends BinaryBlock {
		private short value;

		public short getValue() {
			return this.value;
		}
	}

	/**
	 * Keeps its own int alongside the inherited float: getIntValue reads the int, getValue the
	 * float.
	 */
	public static class IntToken extends StringFloatToken {
		private int value;

		public int getIntValue() {
			return this.value;
		}
	}

	public static class BytesToken extends StringFloatToken {
		private byte[] data;

		final byte[] getData() {
			return this.data;
		}
	}
}
