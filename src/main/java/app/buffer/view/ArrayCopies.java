package app.buffer.view;

/**
 * Every method returns null for a null argument and otherwise a new array of the same length. An
 * empty input therefore yields a new empty array, and changes to the copy never reach the input
 * array.
 */
public final class ArrayCopies {
	// <editor-fold> Float32Array copies
        /**
         * Copies the specified floating point array and returns the newly created copy.
         * The two arrays do not share the same backing array. 
         */
	public static float[] copyFloats(float[] array) {
		// Stays null when the input is null.
		float result[] = null;

		if (array != null) {
			result = new float[array.length];

			// Values are copied bit for bit, so NaN and -0.0 survive unchanged.
			System.arraycopy(array, 0, result, 0, array.length);
		}

		return result;
	}
	// </editor-fold>

	// <editor-fold> Byte8Array copies
        /**
         * Copies the specified 8-bit array and returns the newly created copy.
         */
	public static byte[] copyBytes(byte[] array) {
		byte[] result = null;

		if (array != null) {
			result = new byte[array.length];

			System.arraycopy(array, 0, result, 0, array.length);
		}

		return result;
	}
	// </editor-fold>

	// <editor-fold> Float64Array copies
        /**
         * Clones the specified double array and returns the newly created copy.
         */
	public static double[] copyDoubles(double[] array) {
		double[] result = null;

		if (array != null) {
			result = new double[array.length];

			// Same copy rule as copyFloats, including NaN and -0.0.
			System.arraycopy(array, 0, result, 0, array.length);
		}

		return result;
	}
	// </editor-fold>

	// <editor-fold> Integral 64-bit arrays
        /**
         * Clones the specified 64-bit integers array and returns the newly created copy.
         */
	public static long[] copyLongs(long[] array) {
		long[] result = null;

		if (array != null) {
			result = new long[array.length];

			System.arraycopy(array, 0, result, 0, array.length);
		}

		return result;
	}
	// </editor-fold>
    
	// <editor-fold> Integral 32-bit arrays
        /**
         * Clones the specified 32-bit integers array and returns the newly created copy.
         */
	public static int[] copyInts(int[] array) {
		int[] result = null;

		if (array != null) {
			result = new int[array.length];

			System.arraycopy(array, 0, result, 0, array.length);
		}

		return result;
	}
        /**
         * 
         * Copies the specified integers array and returns the newly created copy. 
         * This method does nothing more than the copyInts method.
         */
        public static int[] cloneInts(int[] array) {
		int[] result = null;

		if (array != null) {
			result = new int[array.length];

			System.arraycopy(array, 0, result, 0, array.length);
		}

		return result;
	}
	// </editor-fold>
        
	// <editor-fold> Integral 8-bit arrays
        /**
         * 
         * Copies the specified 8-bit integers array and returns the newly created copy. 
         * This method does nothing more than the copyBytes method.
         */
        public static byte[] cloneBytes(byte[] array) {
		byte[] result = null;

		if (array != null) {
			result = new byte[array.length];

			System.arraycopy(array, 0, result, 0, array.length);
		}

		return result;
	}
	// </editor-fold>

        /**
         * Clones the specified short array and returns the newly created copy.
         */
        public static short[] copyShorts(short[] array) {
		short[] result = null;

		if (array != null) {
			result = new short[array.length];

			System.arraycopy(array, 0, result, 0, array.length);
		}

		return result;
	}
 
}
