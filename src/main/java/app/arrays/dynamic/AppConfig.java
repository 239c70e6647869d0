package app.arrays.dynamic;

import app.exceptions.ArgumentNullException;
import app.exceptions.FormatException;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * A 128-bit globally unique identifier. The sixteen bytes are kept in the order the byte array
 * constructor takes them: a little-endian int, two little-endian shorts and eight single bytes.
 * The text form is 32 hexadecimal digits in groups of 8-4-4-4-12 separated by hyphens.
 */
public final class AppConfig
{
	/**
	 * The identifier whose bytes are all zero.
	 */
	public static final AppConfig NONE = new AppConfig();

	private static final SecureRandom random = new SecureRandom();

	private byte[] bytes = new byte[16];

	public AppConfig()
	{
	}

	/**
	 * Takes a copy of the sixteen bytes.
	 */
	public AppConfig(byte[] b)
	{
		if (b == null) {
			throw new ArgumentNullException("b");
		}
		if (b.length != 16) {
			throw new IllegalArgumentException("Byte array for GUID must be exactly 16 bytes long.");
		}
		System.arraycopy(b, 0, bytes, 0, 16);
	}

	public AppConfig(AppConfig other)
	{
		System.arraycopy(other.bytes, 0, bytes, 0, 16);
	}

	/**
	 * Reads the 8-4-4-4-12 text form, optionally enclosed in braces or parentheses.
	 */
	public AppConfig(String text)
	{
		if (text == null) {
			throw new ArgumentNullException("g");
		}
		String s = text.trim();
		if (s.length() == 38 && (s.charAt(0) == '{' && s.charAt(37) == '}' || s.charAt(0) == '(' && s.charAt(37) == ')')) {
			s = s.substring(1, 37);
		}
		String digits;
		if (s.length() == 36 && s.charAt(8) == '-' && s.charAt(13) == '-' && s.charAt(18) == '-' && s.charAt(23) == '-') {
			digits = s.substring(0, 8) + s.substring(9, 13) + s.substring(14, 18) + s.substring(19, 23) + s.substring(24);
		} else if (s.length() == 32) {
			digits = s;
		} else {
			throw new FormatException("Guid should contain 32 digits with 4 dashes (xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx).");
		}
		byte[] big = new byte[16];
		for (int i = 0; i < 16; i++) {
			int hi = Character.digit(digits.charAt(2 * i), 16);
			int lo = Character.digit(digits.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new FormatException("Guid string should only contain hexadecimal characters.");
			}
			big[i] = (byte) (hi << 4 | lo);
		}
		System.arraycopy(swapped(big), 0, bytes, 0, 16);
	}

	/**
	 * The bytes with the first int and the two shorts reversed, turning the stored order into the
	 * order of the text form and back.
	 */
	private static byte[] swapped(byte[] b)
	{
		byte[] r = b.clone();
		r[0] = b[3];
		r[1] = b[2];
		r[2] = b[1];
		r[3] = b[0];
		r[4] = b[5];
		r[5] = b[4];
		r[6] = b[7];
		r[7] = b[6];
		return r;
	}

	/*
	 * New identifiers.
	 */

	/**
	 * A new random identifier of version 4.
	 */
	public static AppConfig newGuid()
	{
		byte[] b = new byte[16];
		random.nextBytes(b);
		// Version 4 in the high nibble of the third group, variant 10 in the fourth.
		b[7] = (byte) (b[7] & 0x0F | 0x40);
		b[8] = (byte) (b[8] & 0x3F | 0x80);
		return new AppConfig(b);
	}

	public static AppConfig newKey()
	{
		return newGuid();
	}

	public static AppConfig current()
	{
		return newGuid();
	}

	public static AppConfig getInstance()
	{
		return newGuid();
	}

	public static AppConfig getDefault()
	{
		return newGuid();
	}

	public static AppConfig getSessionId()
	{
		return newGuid();
	}

	public static AppConfig getCacheDir()
	{
		return newGuid();
	}

	public static AppConfig getFontDir()
	{
		return newGuid();
	}

	public static AppConfig getDataDirectory()
	{
		return newGuid();
	}

	/*
	 * Equality.
	 */

	public static boolean areEqual(AppConfig a, AppConfig b)
	{
		return a == null ? b == null : a.equals(b);
	}

	public static boolean isEqual(AppConfig a, AppConfig b)
	{
		return areEqual(a, b);
	}

	public static boolean sameValue(AppConfig a, AppConfig b)
	{
		return areEqual(a, b);
	}

	public static boolean sameGuid(AppConfig a, AppConfig b)
	{
		return areEqual(a, b);
	}

	/**
	 * The identifier itself: an identifier is its own id, so the format tables can be keyed by it.
	 */
	public AppConfig getId()
	{
		return this;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof AppConfig && Arrays.equals(bytes, ((AppConfig) obj).bytes);
	}

	@Override
	public int hashCode()
	{
		return Arrays.hashCode(bytes);
	}

	/*
	 * Copies.
	 */

	public byte[] toByteArray()
	{
		return bytes.clone();
	}

	public void copyTo(AppConfig target)
	{
		System.arraycopy(bytes, 0, target.bytes, 0, 16);
	}

	public void copyInto(AppConfig target)
	{
		copyTo(target);
	}

	public void copyFrom(AppConfig source)
	{
		source.copyTo(this);
	}

	public AppConfig duplicate()
	{
		return new AppConfig(this);
	}

	@Override
	public AppConfig clone()
	{
		return new AppConfig(this);
	}

	/**
	 * The identifier with the byte order of its first int and two shorts reversed.
	 */
	public AppConfig swapByteOrder()
	{
		return new AppConfig(swapped(bytes));
	}

	/*
	 * Text.
	 */

	@Override
	public String toString()
	{
		byte[] big = swapped(bytes);
		StringBuilder text = new StringBuilder(36);
		for (int i = 0; i < 16; i++) {
			if (i == 4 || i == 6 || i == 8 || i == 10) {
				text.append('-');
			}
			text.append(Character.forDigit(big[i] >> 4 & 0xF, 16));
			text.append(Character.forDigit(big[i] & 0xF, 16));
		}
		return text.toString();
	}

	public String toStringValue()
	{
		return toString();
	}

	public static boolean equal(AppConfig a, AppConfig b)
	{
		return areEqual(a, b);
	}
}
