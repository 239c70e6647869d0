package app.codec.stream;

import app.errors.FormatError;

/**
 * Decoder of JP2 files: reads the boxes up to the code stream box (jp2c), then the code stream
 * header as the code stream decoder does, and gives the image the colour space and ICC profile of
 * the JP2 header.
 */
public class Jp2FileDecoder extends ImageDecoder2 {
	private static final int SIGNATURE = 0x6A502020;
	private static final int HEADER = 0x6A703268;
	private static final int CODE_STREAM = 0x6A703263;

	private final Decoder boxes = new Decoder();

	public Jp2FileDecoder() {
	}

	/**
	 * The state of a JP2 file also holds its coding parameters.
	 */
	@Override
	public DecodeContext newState() {
		CodingParams state = new CodingParams();

		initialize(state);

		return state;
	}

	@Override
	public boolean decode(ByteWindowReader buffer, DecodeContext cc, ComponentImage[] components) {
		boolean signature = false;
		boolean header = false;

		while (true) {
			byte[][] buff = {new byte[8]};
			long[] pos = {0L};

			if (StreamUtils.read(buffer, buff, pos, 8L) != 8L) {
				return false;
			}

			long length = readInt(buff[0], 0);
			int type = (int) readInt(buff[0], 4);
			long headerLength = 8;

			if (length == 1) {
				buff[0] = new byte[8];
				pos[0] = 0L;
				if (StreamUtils.read(buffer, buff, pos, 8L) != 8L) {
					return false;
				}
				length = (readInt(buff[0], 0) << 32) | readInt(buff[0], 4);
				headerLength = 16;
			}

			if (type == CODE_STREAM) {
				break;
			}

			if (length == 0 || length < headerLength) {
				return false;
			}

			byte[][] content = {new byte[(int) (length - headerLength)]};
			pos[0] = 0L;

			if (content[0].length > 0
					&& StreamUtils.read(buffer, content, pos, content[0].length) != content[0].length) {
				return false;
			}

			if (type == SIGNATURE) {
				signature = content[0].length == 4 && readInt(content[0], 0) == 0x0D0A870AL;
			} else if (type == HEADER) {
				header = boxes.readSection(cc instanceof CodingParams ? (CodingParams) cc : null,
						content[0], 0, content[0].length);
			}
		}

		if (!signature || !header) {
			throw new FormatError("The JP2 file has no valid signature or header box.");
		}

		if (!startDecoding(buffer, cc, components)) {
			return false;
		}

		for (ComponentImage image : new ComponentImage[] {cc.getImage(), components[0]}) {
			image.setColorSpace(boxes.getColorSpace());
			if (boxes.getProfile() != null) {
				image.setProfile(boxes.getProfile());
				image.setProfileLength(boxes.getProfile().length);
			}
		}

		return true;
	}

	/**
	 * Nothing after the code stream box is read.
	 */
	@Override
	public boolean processSegment(DecodeContext cc, ByteWindowReader buffer) {
		return true;
	}

	private static long readInt(byte[] data, int at) {
		return ((data[at] & 0xFFL) << 24) | ((data[at + 1] & 0xFFL) << 16) | ((data[at + 2] & 0xFFL) << 8)
				| (data[at + 3] & 0xFFL);
	}
}
