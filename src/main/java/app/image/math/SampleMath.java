package app.image.math;

/**
 * Conversions between 8-bit gamma-encoded samples and the linear samples of the 48- and 64-bit
 * formats, whose full scale is 8192 (1 << 13).
 */
public final class SampleMath {

	private static final int FULL_SCALE = 8192;

	private static final double GAMMA = 2.2;

	/** Linear value (0..8192) to 8-bit gamma-encoded sample. */
	private static final byte[] TO_8BIT = new byte[FULL_SCALE + 1];

	/** 8-bit gamma-encoded sample to linear value (0..8192). */
	private static final int[] FROM_8BIT = new int[256];

	static {
		for (int i = 0; i <= FULL_SCALE; i++) {
			TO_8BIT[i] = (byte) Math.round(Math.pow(i / (double) FULL_SCALE, 1.0 / GAMMA) * 255.0);
		}
		for (int i = 0; i < 256; i++) {
			FROM_8BIT[i] = (int) Math.round(Math.pow(i / 255.0, GAMMA) * FULL_SCALE);
		}
	}

	private SampleMath() {
	}

	/** Scales a linear sample (values above full scale saturate) to an 8-bit sample. */
	public static int scaleTo8bit(int linear) {
		if (linear <= 0) {
			return 0;
		}
		return TO_8BIT[Math.min(linear, FULL_SCALE)] & 0xFF;
	}

	/** Expands an 8-bit sample to a linear sample. */
	public static int expandByte(byte sample) {
		return FROM_8BIT[sample & 0xFF];
	}

	/**
	 * Un-premultiplies a linear sample: the key holds the 16-bit alpha in bits 16..31 and the
	 * 16-bit premultiplied sample below it. Returns the 8-bit alpha in bits 8..15 and the 8-bit
	 * sample in bits 0..7; throws IllegalStateException when the pair has no straight value
	 * (zero or out-of-range alpha, sample above alpha).
	 */
	public static int lookupSample(long key) {
		final int alpha = (int) (key >>> 16) & 0xFFFF;
		final int sample = (int) key & 0xFFFF;
		if (alpha == 0 || alpha > FULL_SCALE || sample > alpha) {
			throw new IllegalStateException("No straight value for sample " + sample + " at alpha " + alpha);
		}
		final int alpha8 = (alpha * 255 + FULL_SCALE / 2) / FULL_SCALE;
		final int value = scaleTo8bit((int) ((long) sample * FULL_SCALE / alpha));
		return (alpha8 << 8) | value;
	}
}
