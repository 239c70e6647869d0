package app.path.util;

public final class PathBits {
	/**
	 * @return the most significant of the two rightmost bytes
	 */
	public static int getSecondByte(int bits) {
		// Shift binds tighter than mask, so 0x1234 gives 0x12.
		return bits >> 8 & 0xff;
	}

	public static boolean isExtended(int bitmask) {
		// True only when bit 16 is set.
		return (bitmask & 0x10000) > 0;
	}
}
