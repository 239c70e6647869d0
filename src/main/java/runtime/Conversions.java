package runtime;

/**
 * Number conversions that read a boxed value as the type named by its type code (6 = unsigned
 * byte, 8 = unsigned 16-bit, 10 = unsigned 32-bit; any other code keeps the signed value), so a
 * stored int such as 0xFFFF8000 read with code 8 gives 32768.
 */
public final class Conversions {

	private Conversions() {
	}

	public static long longValue(Object value, int typeCode) {
		long raw = ((Number) value).longValue();
		switch (typeCode) {
			case 6:
				return raw & 0xFFL;
			case 8:
				return raw & 0xFFFFL;
			case 10:
				return raw & 0xFFFFFFFFL;
			default:
				return raw;
		}
	}

	public static long toLong(Object value, int typeCode) {
		return longValue(value, typeCode);
	}

	public static int intValue(Object value, int typeCode) {
		return (int) longValue(value, typeCode);
	}

	public static int toInt(Object value, int typeCode) {
		return (int) longValue(value, typeCode);
	}
}
