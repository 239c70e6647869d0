/*
 * A mutable unsigned 32-bit number. Static arithmetic and shifts build new instances through the
 * masking constructor, so results wrap modulo 2^32. increment changes its argument in place.
 * Equality and hashing use the stored number, and copy, cloneValue and get each return a separate
 * instance.
 */
package app.numeric;

import app.arrays.dynamic.ObjectChecks;
import app.dex.util.access.ValueBase;

// Unsigned 32-bit integer held in the low 32 bits of a long.
public class UnsignedInt extends ValueBase<UnsignedInt> {
	/**
	 * Kept within 0..4294967295 by the constructor mask and by increment.
	 */
	private long value;

	public UnsignedInt() {
		this.value = 0l;
	}

	private UnsignedInt(final long value) {
		// For example, subtract of 1 minus 2 gives -1, which the mask turns into 4294967295.
		this.value = value & 0xffffffffl;
	}

	public static UnsignedInt shiftRight(final UnsignedInt number, final int shiftAmount) {
		// The stored value is never negative, so >> shifts in zeros just as an unsigned shift
		// would.
		return new UnsignedInt(number.value >> shiftAmount);
	}

	public static UnsignedInt subtract(final UnsignedInt left, final UnsignedInt right) {
		return new UnsignedInt(left.value - right.value);
	}

	public static UnsignedInt add(final UnsignedInt left, final UnsignedInt right) {
		return new UnsignedInt(left.value + right.value);
	}

	// Increments in place and returns the same instance.
	public static UnsignedInt increment(final UnsignedInt number) {
		// 4294967295 plus 1 wraps to 0.
		number.value = (number.value + 1) & 0xffffffffl;
		return number;
	}

	public static boolean notEquals(final UnsignedInt left, final UnsignedInt right) {
		return !left.equals(right);
	}

	public static UnsignedInt valueOf(final int number) {
		// valueOf(-1) gives 4294967295.
		return new UnsignedInt(number & 0xffffffffl);
	}

	public static long toLong(final UnsignedInt number) {
		return number.value;
	}

	public static UnsignedInt shiftLeft(final UnsignedInt number, final int shiftAmount) {
		// Bits moved above bit 31 are dropped, so 0x80000000 shifted left by 1 gives 0.
		return new UnsignedInt(number.value << shiftAmount);
	}

	@Override
	public void accept(final Object object) {
		// Copies this number into the argument, not the other way round. A non-UnsignedInt
		// argument throws ClassCastException.
		this.copyInto((UnsignedInt)object);
	}

	public void copyInto(final UnsignedInt uint2) {
		uint2.value = this.value;
	}

	public UnsignedInt copy() {
		final UnsignedInt uint2 = new UnsignedInt();
		this.copyInto(uint2);
		return uint2;
	}

	@Override
	public boolean equals(final Object object) {
		return !ObjectChecks.isSame(null, object) && object instanceof UnsignedInt && this.sameValue((UnsignedInt)object);
	}

	@Override
	public int hashCode() {
		// Equal values produce equal hashes.
		return (int)this.value;
	}

	public boolean sameValue(final UnsignedInt uint2) {
		return this.value == uint2.value;
	}

	@Override
	public Object cloneValue() {
		// A fresh instance, so later increments do not reach the original.
		return this.copy();
	}

	/**
	 * A copy of this value, so that each holder gets its own; see ValueSource.
	 */
	@Override
	public Object get() {
		return copy();
	}
}
