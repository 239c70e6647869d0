/*
 * Reads a text stream line by line and decodes a preview section: a BeginPreview header with four
 * numbers, hex data lines starting with a single %, and an EndPreview line. parseLine moves
 * through these steps using lineCount, inPreview and previewEnded, and parseContent offers each
 * line first to parseLine and then to the inherited processLine. At EndPreview the hex bytes are
 * turned into a bit array, which toImage then draws as one colour per bit. Every error path and
 * every finished parse calls reset, so the same instance can be reused.
 */
package app.preview.parse;

import static app.arrays.dynamic.NumericStrings.formatInt;
import static app.arrays.dynamic.NumericStrings.stringHash;
import static app.arrays.dynamic.Converter.parseByteWithBase;
import static app.arrays.dynamic.SystemStrings.concatAll;
import static app.arrays.dynamic.SystemStrings.startsWithCulture;
import static app.arrays.dynamic.SystemStrings.replaceValue;
import static app.arrays.dynamic.SystemStrings.substring;
import static app.arrays.dynamic.SystemStrings.trim;

import imaging.eps.model.ByteRecord;
import imaging.eps.model.EpsImage;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.Color2;
import app.dex.util.access.TypeUtil;
import app.collections2.BitArray;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.pattern.stream.StreamSource;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import app.io.streams.RasterSource;
import app.math.fraction.TiffImage;

public class PreviewParser extends EpsPhotoshopParser {

	public static final byte[] PREFIX_BYTES = new byte[]{(byte) '%', (byte) '!'};

	/**
	 * Number of hex data lines stored so far; it also sets each new line's byte offset.
	 */
	private int lineCount = 0;
	private boolean inPreview = false;
	private boolean previewEnded = false;

	private boolean parseLine(String line, ByteRecord model) {
		if (!inPreview && startsWithCulture(line, "%%BeginPreview:")) {
			String block = trim(replaceValue(line, "%%BeginPreview:", ""));

			var values = SystemStrings.splitByChar(block, ' ');

			if (values.length < 4) {
				reset();
				throw new ArgumentRangeException(concatAll("BeginPreview arguments are not valid. BeginPreview line: ", line));
			}

			for (int i = 0, limit = values.length; i < limit; i++) {
				switch (i) {
					case 0:
						model.setOffset(stringHash(trim(values[i])));
						break;
					case 1:
						model.setCount(stringHash(trim(values[i])));
						break;
					case 2:
						model.setFlags(stringHash(trim(values[i])));
						break;
					case 3:
						model.setSize(stringHash(trim(values[i])));
						break;
				}
			}

			long bits;
			try {
				// The bit total is flags × count × getOffset2; the checks and multiplyExact send
				// bad or overflowing values to the same ArgumentRangeException. For example, 1 ×
				// 10 × 12 gives 120 bits, which needs 15 bytes, and 121 bits needs 16.
				if (model.getFlags() <= 0 || model.getCount() < 0 || model.getOffset2() < 0) {
					throw new ArithmeticException();
				}
				bits = Math.multiplyExact(Math.multiplyExact((long) model.getFlags(), (long) model.getCount()),
						(long) model.getOffset2());
				if ((bits + 7) / 8 > Integer.MAX_VALUE) {
					throw new ArithmeticException();
				}
			} catch (ArithmeticException e) {
				reset();
				throw new ArgumentRangeException(concatAll("BeginPreview arguments are not valid. BeginPreview line: ", line));
			}
			int dataSize = (int) (bits / 8);
			if ((int) (bits % 8) > 0) dataSize++;

			model.setPayload(new byte[dataSize]);

			inPreview = true;

			return true;
		} else if (inPreview && !previewEnded && !startsWithCulture(line, "%!") && !startsWithCulture(line, "%%") && startsWithCulture(line, "%")) {
			String hexData = trim(replaceValue(line, "%", SystemStrings.EMPTY));
			int dataLength = hexData.length();
			// The offset assumes every earlier line had this line's length. With 8 hex chars, the
			// second line (lineCount 1) fills bytes 4 to 7, and end is 8.
			int offset = lineCount * dataLength / 2;

			if (dataLength > 255) {
				reset();
				throw new ArgumentOutOfRangeException(concatAll("Hex string length max value is 255, actual is ", formatInt(dataLength)));
			}

			byte[] values = model.getPayload();

			long end = (long) lineCount * dataLength / 2 + (dataLength + 1) / 2;
			if (values == null || end > values.length) {
				reset();
				throw new ArgumentOutOfRangeException(concatAll("Hex data exceeds preview data size ",
						formatInt(values == null ? 0 : values.length)));
			}

			for (int i = 0; i < dataLength; i += 2) {
				String sub = substring(hexData, i, 2);
				values[i / 2 + offset] = parseByteWithBase(sub, 16);
			}

			++lineCount;

			return true;
		} else if (startsWithCulture(line, "%%EndPreview")) {
			// The line count is checked before inPreview, so an EndPreview with no BeginPreview
			// and no data lines fails only when getSize8 is zero.
			if (lineCount != model.getSize8()) {
				reset();
				throw new ArgumentRangeException("Lines count provided for BeginPreview " +
						"and actual lines count are not equal");
			}

			if (!inPreview) {
				reset();
				throw new ArgumentRangeException("BeginPreview and EndPreview sections should correspond" +
						" and contain valid info");
			}

			previewEnded = true;

			if (model.getFlags() == 1) {
				model.setData2(model.getPayload());
				model.setHeader(new BitArray(model.getData2()));
			} else {
				// With more than one bit per sample, only the last bit of each group of step bits
				// is kept. Step 4 keeps bits 3, 7, 11 and so on, and any leftover bits that do not
				// fill a group are dropped.
				int step = model.getFlags();
				int firstBitIndex = step - 1;
				var original = new BitArray(model.getPayload());
				var dec = new boolean[original.getLength() / step];

				for (int i = 0; i < dec.length; i++) {
					dec[i] = original.get(i * step + firstBitIndex);
				}
				model.setHeader(new BitArray(dec));

				// The kept bits are packed back into whole bytes, rounded up, so 20 kept bits need
				// 3 bytes.
				int bytesCount = dec.length / 8;

				if ((dec.length % 8) > 0) bytesCount++;
				byte[] mem = new byte[bytesCount];
				model.setData2(mem);

				model.getHeader2().copyToByteArray(mem, 0);
			}
		} else if (inPreview && !previewEnded && startsWithCulture(line, "%") && startsWithCulture(line, "%%")) {
		}

		return false;
	}

	@Override
	public byte[] getBinaryData() {
		// Returns the two "%!" signature bytes held in PREFIX_BYTES.
		return PREFIX_BYTES;
	}

	public BaseRasterImage toImage(ByteRecord model) {
		var width = model.getOffset2();
		var height = model.getCount();
		// Pixels are stored row-major as y * width + x. A set bit becomes the "white" colour and a
		// clear bit the "black" one.
		var bitArray = new BitArray(model.getHeader2());
		var data = new int[width * height];

		int white = Color2.ofCode35().getArgb();
		int black = Color2.ofCode164().getArgb();

		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				int idx = y * width + x;

				if (bitArray.get(idx)) {
					data[idx] = white;
				} else {
					data[idx] = black;
				}
			}
		}

		var stream = new ByteBuffer2();
		var dataStream = new StreamSource(stream);

		// The image is created over an empty in-memory stream and cast to TiffImage, then visit
		// fills its canvas with the computed pixels.
		BaseRasterImage image = TypeUtil.cast(BaseImage.createImage(new PooledChunk(this, 0, dataStream), width, height),
				TiffImage.class);
		image.visit(image.getCanvas(), data);

		return image;
	}

	@Override
	protected final EpsImage parseContent(AsyncStream stream) {
		var model = ByteRecord.create(false);
		var sr = new RasterSource(stream);

		while (true) {
			String line = sr.readLine();

			if (line == null) {
				break;
			} else {
				// A line that neither handler accepts ends the scan once a preview has started, or
				// returns null before that, meaning the stream is not treated as this format.
				// EndPreview returns false from parseLine, so reaching it ends the loop this way.
				if (parseLine(line, model)) continue;
				if (processLine(line, model)) continue;
				if (inPreview || previewEnded) break; else return null;
			}
		}

		if (SystemStrings.isNullOrEmpty(model.getHeader())) {
			return null;
		}
		// The flags are copied first because reset clears them. A BeginPreview with no matching
		// EndPreview still fails after reset.
		boolean pc_end = previewEnded;
		boolean pc_start = inPreview;

		this.reset();
		if (pc_start != pc_end) {
			throw new ArgumentRangeException("BeginPreview and EndPreview sections should correspond and contain valid info");
		}
		return model;
	}

	@Override
	public void reset() {
		// Clears the inherited state as well as the preview step flags and line counter.
		super.reset();
		lineCount = 0;
		inPreview = false;
		previewEnded = false;
	}
}
