package app.crypto.model;

public final class PackedByte extends Base {
	private int value, high, low;

	public final int getValue() {
		return value;
	}

	// Also keeps the high and low nibbles of the value.
	public final void setValue(int value) {
		this.value = value;
		// For example, 0x1AB is kept whole as value, with high 0xA and low 0xB.
		this.high = (value >> 4) & 0xF;
		this.low = value & 0xF;
	}
}
