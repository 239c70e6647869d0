package app.codec.stream;

/**
 * The JP2 file header: reads the boxes of the JP2 header box (jp2h) and keeps what the decoded
 * image takes from them, the colour space and the ICC profile. The resolution boxes go to the
 * coding parameters.
 */
public class Decoder {
	private static final int IHDR = 0x69686472;
	private static final int COLR = 0x636F6C72;
	private static final int RES = 0x72657320;
	private static final int RESC = 0x72657363;
	private static final int RESD = 0x72657364;

	/**
	 * The colour space in the numbering of ComponentImage: 0 unknown, 1 sRGB, 2 grey, 3 sYCC, 4
	 * e-sYCC, 5 CMYK.
	 */
	private int colorSpace;
	private byte[] profile;
	private boolean headerSeen;

	public int getColorSpace() {
		return colorSpace;
	}

	public byte[] getProfile() {
		return profile;
	}

	/**
	 * Reads the boxes in length bytes of data from offset: the content of a JP2 header box.
	 *
	 * @return <code>false</code> when a box runs past the section or the image header box is
	 *         missing or short.
	 */
	public boolean readSection(CodingParams params, byte[] data, long offset, long length) {
		long end = offset + length;
		long at = offset;

		while (at + 8 <= end) {
			long boxLength = readInt(data, at);
			int type = (int) readInt(data, at + 4);
			long header = 8;

			if (boxLength == 1) {
				if (at + 16 > end) {
					return false;
				}
				boxLength = (readInt(data, at + 8) << 32) | readInt(data, at + 12);
				header = 16;
			} else if (boxLength == 0) {
				boxLength = end - at;
			}

			if (boxLength < header || at + boxLength > end) {
				return false;
			}

			if (!readBox(params, type, data, at + header, boxLength - header)) {
				return false;
			}

			at += boxLength;
		}

		return headerSeen;
	}

	private boolean readBox(CodingParams params, int type, byte[] data, long at, long length) {
		switch (type) {
			case IHDR:
				headerSeen = length == 14;
				return headerSeen;
			case COLR:
				return readColor(data, at, length);
			case RES:
				return readResolution(params, data, at, length);
			default:
				return true;
		}
	}

	/**
	 * The colour specification box: method 1 names the colour space, method 2 carries an ICC
	 * profile. Only the first box counts.
	 */
	private boolean readColor(byte[] data, long at, long length) {
		if (length < 3) {
			return false;
		}

		if (colorSpace != 0 || profile != null) {
			return true;
		}

		int method = data[(int) at];

		if (method == 1) {
			if (length < 7) {
				return false;
			}
			switch ((int) readInt(data, at + 3)) {
				case 16:
					colorSpace = 1;
					break;
				case 17:
					colorSpace = 2;
					break;
				case 18:
					colorSpace = 3;
					break;
				case 24:
					colorSpace = 4;
					break;
				case 12:
					colorSpace = 5;
					break;
				default:
					colorSpace = 0;
					break;
			}
		} else if (method == 2) {
			profile = new byte[(int) (length - 3)];
			System.arraycopy(data, (int) at + 3, profile, 0, profile.length);
		}

		return true;
	}

	/**
	 * The boxes of the resolution box: capture (resc) and display (resd) resolution.
	 */
	private static boolean readResolution(CodingParams params, byte[] data, long offset, long length) {
		long at = offset;

		while (at + 18 <= offset + length) {
			long boxLength = readInt(data, at);
			int type = (int) readInt(data, at + 4);

			if (boxLength != 18) {
				return false;
			}

			int p = (int) at + 8;
			Measure measure = new Measure();
			measure.setXScale((int) readShort(data, p));
			measure.setYScale((int) readShort(data, p + 2));
			measure.setXValue((int) readShort(data, p + 4));
			measure.setYValue((int) readShort(data, p + 6));
			measure.setYExponent(data[p + 8]);
			measure.setXExponent(data[p + 9]);

			if (params != null) {
				if (type == RESC) {
					params.setHeaderSegment(measure);
					params.setHasSegment(true);
				} else if (type == RESD) {
					params.setNextSegment(measure);
					params.setHasSegment(true);
				}
			}

			at += boxLength;
		}

		return true;
	}

	private static long readInt(byte[] data, long at) {
		int i = (int) at;
		return ((data[i] & 0xFFL) << 24) | ((data[i + 1] & 0xFFL) << 16) | ((data[i + 2] & 0xFFL) << 8)
				| (data[i + 3] & 0xFFL);
	}

	private static long readShort(byte[] data, int at) {
		return ((data[at] & 0xFF) << 8) | (data[at + 1] & 0xFF);
	}
}
