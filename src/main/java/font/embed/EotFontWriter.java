/*
 * Converts a Frame between one byte array laid out as a bitmap file and three separate parts: an
 * info-header record, optional color data and the pixel payload. fillEmbeddedFont parses the
 * frame's codec stream, builds the header record, stores the color table as bytes and copies every
 * byte after the header and color data as the payload. buildFontBytes reverses this: it returns
 * the codec's own bytes when a codec is set, and otherwise writes a 14-byte file header, the
 * header record, the color data and the payload into a new array. The header length and color-data
 * size decide where pixels start in both methods, so the two offset formulas must stay equal for a
 * round trip.
 */
package font.embed;

import lib.imaging.engine.core.bmp.BmpImage;
import lib.common.bmp.ObjectHeader;
import lib.common.geometry.BaseImage;
import app.header.FileHeader;
import app.dex.io.BinaryWriter;
import app.net.log.Log2;
import lib.common.model.ExtendedRecord;
import lib.common.model.Frame;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;

public final class EotFontWriter {

	/**
	 * Writes each int lowest byte first, so n values give 4n bytes, for example 0x80FF2010 gives
	 * 10 20 FF 80; with padZero the fourth byte is 0 instead of the top 8 bits, giving 10 20 FF
	 * 00.
	 */
	private static byte[] toLittleEndianBytes(int[] argb, boolean padZero) {
		byte[] out = new byte[argb.length << 2];
		int j = 0;
		for (int dw : argb) {
			out[j++] = (byte) (dw);
			out[j++] = (byte) (dw >> 8);
			out[j++] = (byte) (dw >> 16);
			out[j++] = (byte) (padZero ? 0 : (dw >>> 24));
		}
		return out;
	}

	/**
	 * Counts 24, 16, 8, 4 and 1 are returned unchanged, and every other value, including 0, falls
	 * through to 32.
	 */
	public static short bitDepthOf(int bitsPerPixel) {
		switch (bitsPerPixel) {
		case 24:
			return 24;
		case 16:
			return 16;
		case 8:
			return 8;
		case 4:
			return 4;
		case 1:
			return 1;
		default:
			return 32;
		}
	}

	public static byte[] buildFontBytes(Frame eotFont) {
		// An attached codec wins: its bytes are returned as they are, and the header, checksum and
		// payload fields are not read.
		if (eotFont.getCodec() != null) {
			return eotFont.getCodec().toBytes();
		}
		// The checksum field holds the color data; when it is null it adds no bytes and nothing is
		// written for it.
		int cachedDataSize = eotFont.getChecksum() != null ? eotFont.getChecksum().length : 0;
		// 14 is the size of the BITMAPFILEHEADER structure
		int fileSize = 14 + eotFont.getHeader().getLength() + cachedDataSize + eotFont.getPayload().length;
		byte[] out = new byte[fileSize];
		AsyncStream ios = new ByteBuffer2(out);
		try {
			BinaryWriter writer = new BinaryWriter(ios);
			try {
				// create a Windows BITMAPFILEHEADER structure to write to a file
				FileHeader bmpHeader = new FileHeader();
				bmpHeader.setFileSize(fileSize);
				// Pixels start right after the file header, info header and color data, for
				// example 14 + 40 + 1024 = 1078 for a 40-byte header and 256 four-byte colors.
				bmpHeader.setPixelDataOffset(14 + eotFont.getHeader().getLength() + cachedDataSize);
				// write a Windows BITMAPFILEHEADER structure to the file
				bmpHeader.writeTo(writer);
				// write a Windows BITMAPINFOHEADER structure to the file
				eotFont.getHeader().encode(writer);
				if (cachedDataSize > 0) {
					writer.writeBytes(eotFont.getChecksum());
				}
				writer.writeBytes(eotFont.getPayload());
			} finally {
				// The writer is disposed before the stream, and the nested finally blocks release
				// both even when encoding throws.
				writer.dispose();
			}
		} finally {
			ios.dispose();
		}
		return out;
	}

	public static void fillEmbeddedFont(Frame eotFont) {
		final AsyncStream codec = eotFont.getCodec();
		// Rewinds to offset 0 so the image is parsed from the start of the stream.
		codec.seek(0L, 0);
		BmpImage bmp = (BmpImage) BaseImage.loadFromStart(codec);
		int cachedDataSize = 0;
		try {
			final ObjectHeader bmpInfoHeader = bmp.getInfoHeader();
			final ExtendedRecord eotHeader = new ExtendedRecord();
			// Only the low 16 bits of the bit count are taken.
			final int depth = bmpInfoHeader.getBitCount() & 0xFFFF;
			eotHeader.setBitDepth(bitDepthOf(depth));
			eotHeader.setWidthHint((int) bmpInfoHeader.getDuration2());
			eotHeader.setHeightHint((int) bmpInfoHeader.getMediaTime());
			eotHeader.setMaxSize((int) (long) (int) bmpInfoHeader.getDuration());
			eotHeader.setHeight(bmp.getHeight());
			eotHeader.setWidth(bmp.getWidth());
			eotHeader.setStyle((int) bmpInfoHeader.getCreated());
			eotHeader.setPadding((short) 0x01);
			eotHeader.setCheckSum((int) bmpInfoHeader.getCheckSum());
			eotHeader.setPanose(bmpInfoHeader.getTimescale());
			eotHeader.setYPelsPerMeter(bmpInfoHeader.getRate());
			eotFont.setHeader(eotHeader);
			// image types 3 and 6 take their color data from the info header
			if (bmp.getCompression() == 3 || bmp.getCompression() == 6) {
				Log2.assertCondition(bmp.getInfoHeader().getValues() != null);
				// Color masks keep all four bytes of each value, while the palette branch below
				// writes the top byte as 0.
				eotFont.setChecksum(EotFontWriter.toLittleEndianBytes(bmp.getInfoHeader().getValues(), false));
				cachedDataSize += eotFont.getChecksum().length;
			} else if (bmp.getImageMode() != null) {
				eotFont.setChecksum(EotFontWriter.toLittleEndianBytes(bmp.getImageMode().getTypes(), true));
				cachedDataSize += eotFont.getChecksum().length;
			}
		} finally {
			// The parsed image is released even if building the header record throws.
			if (bmp != null) {
				bmp.dispose();
			}
		}
		// skip the file header, info header and color data; the rest is the pixel data
		codec.seek(14 + eotFont.getHeader().getLength() + cachedDataSize, 0);
		// The seek above uses the same offset formula as buildFontBytes, so everything from there
		// to the end of the stream, narrowed to int, becomes the payload.
		int count = (int) (codec.getLength() - codec.getPosition());
		byte[] in = new byte[count];
		codec.read(in, 0, count);
		eotFont.setPayload(in);
	}
}
