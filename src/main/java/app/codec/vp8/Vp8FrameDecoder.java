package app.codec.vp8;

import app.codec.bitstream.BitReader;
import app.codec.bitstream.WebpHeader;
import app.codec.exception.StreamException;
import app.image.frame.ImageFrame;
import app.io.streams.AsyncStream;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Decodes the lossy frame of a "VP8 " chunk. The frame is handed to the WebP reader of the class
 * path (javax.imageio format "webp") in a RIFF container of its own; the decoded pixels are kept
 * in the frame as planar YUV 4:2:0 with a full-size alpha plane (frame format 1), so that an ALPH
 * chunk can fill the alpha plane afterwards.
 */
public final class Vp8FrameDecoder {
	private final BitReader reader;
	private byte[] chunk;

	private Vp8FrameDecoder(BitReader reader) {
		this.reader = reader;
	}

	/**
	 * A decoder reading the chunk data from the reader's stream.
	 */
	public static Vp8FrameDecoder createAttributeOverridden(BitReader reader, WebpHeader header) {
		return new Vp8FrameDecoder(reader);
	}

	/**
	 * Reads chunkSize bytes of frame data (and the pad byte of an odd size) and decodes them into
	 * frame, or into a new frame when frame is null.
	 */
	public ImageFrame decodeFrame(int chunkSize, ImageFrame frame) {
		chunk = reader.readBytes(chunkSize);
		AsyncStream stream = reader.getStream();

		if ((chunkSize & 1) != 0 && stream.getPosition() < stream.getLength()) {
			stream.setPosition(stream.getPosition() + 1);
		}

		BufferedImage image = decodeImage(riff(chunk));
		ImageFrame target = frame != null ? frame : new ImageFrame();
		int width = image.getWidth();
		int height = image.getHeight();
		int[] argb = image.getRGB(0, 0, width, height, null, 0, width);

		target.allocate(width, height, 1);
		toPlanes(argb, width, height, target.getPlanes(), target.getStrides());
		return target;
	}

	public void dispose() {
		chunk = null;
	}

	private static BufferedImage decodeImage(byte[] riff) {
		Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("webp");

		if (!readers.hasNext()) {
			throw new StreamException("No WebP reader available");
		}

		ImageReader imageReader = readers.next();

		try (ImageInputStream input = ImageIO.createImageInputStream(new ByteArrayInputStream(riff))) {
			imageReader.setInput(input);
			return imageReader.read(0);
		} catch (IOException e) {
			throw new StreamException("Invalid VP8 frame: " + e.getMessage());
		} finally {
			imageReader.dispose();
		}
	}

	/**
	 * The chunk data in a RIFF WEBP container with one "VP8 " chunk.
	 */
	private static byte[] riff(byte[] data) {
		int padded = data.length + (data.length & 1);
		byte[] riff = new byte[20 + padded];

		putTag(riff, 0, "RIFF");
		putIntLe(riff, 4, 12 + padded);
		putTag(riff, 8, "WEBP");
		putTag(riff, 12, "VP8 ");
		putIntLe(riff, 16, data.length);
		System.arraycopy(data, 0, riff, 20, data.length);
		return riff;
	}

	private static void putTag(byte[] target, int at, String tag) {
		for (int i = 0; i < 4; i++) {
			target[at + i] = (byte) tag.charAt(i);
		}
	}

	private static void putIntLe(byte[] target, int at, int value) {
		target[at] = (byte) value;
		target[at + 1] = (byte) (value >> 8);
		target[at + 2] = (byte) (value >> 16);
		target[at + 3] = (byte) (value >> 24);
	}

	/**
	 * ARGB pixels to studio-range YUV 4:2:0, the inverse of the conversion the frame decodes with;
	 * each chroma sample is the mean of its 2x2 block.
	 */
	private static void toPlanes(int[] argb, int width, int height, byte[][] planes, int[] strides) {
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int p = argb[y * width + x];
				int r = (p >> 16) & 0xFF;
				int g = (p >> 8) & 0xFF;
				int b = p & 0xFF;
				planes[0][y * strides[0] + x] = (byte) (16 + ((66 * r + 129 * g + 25 * b + 128) >> 8));
			}
		}

		for (int y = 0; y < height; y += 2) {
			for (int x = 0; x < width; x += 2) {
				int r = 0;
				int g = 0;
				int b = 0;
				int n = 0;
				for (int dy = 0; dy < 2 && y + dy < height; dy++) {
					for (int dx = 0; dx < 2 && x + dx < width; dx++) {
						int p = argb[(y + dy) * width + x + dx];
						r += (p >> 16) & 0xFF;
						g += (p >> 8) & 0xFF;
						b += p & 0xFF;
						n++;
					}
				}
				r /= n;
				g /= n;
				b /= n;
				int at = (y >> 1) * strides[1] + (x >> 1);
				planes[1][at] = (byte) (128 + ((-38 * r - 74 * g + 112 * b + 128) >> 8));
				planes[2][at] = (byte) (128 + ((112 * r - 94 * g - 18 * b + 128) >> 8));
			}
		}
	}
}
