/*
 * Decodes a lossless image bitstream into an ImageFrame and can also rebuild an alpha plane from
 * one. decodeHeader reads the image size and up to four transforms. It decodes each transform's
 * small sub-image into its own slot of chunks, then decodes the main pixels into chunk 0 and
 * undoes the transforms last-first. decodeImageStream is the shared entropy decoder: it reads an
 * optional color cache and optional grouped prefix codes, then emits literals, back-reference
 * copies and cache hits row by row. Every step reads the one BitReader in sequence, so calls must
 * follow stream order: decode checks the first byte before calling decodeHeader.
 */
package app.protocol.storage;

import app.arrays.dynamic.Maths;
import app.codec.bitstream.BitReader;
import app.codec.bitstream.ByteUtils;
import app.codec.bitstream.WebpHeader;
import app.codec.exception.UnsupportedException;
import app.codec.huffman.HuffmanDecoder;
import app.image.frame.CodeLengthOrder;
import app.image.frame.ImageFrame;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import app.numeric.MathUtil;

/**
 * Decodes VP8L image stream: transforms, Huffman groups, and LZ77 pixel assembly.
 */
public class Vp8lDecoder
{
	/**
	 * Four zero bytes that readPixel returns for positions outside plane 0, so neighbours read
	 * past an edge count as zero.
	 */
	private static final byte[] ZERO_PIXEL = {0, 0, 0, 0};

	/**
	 * Single bit source shared by every decode step; transform sub-images, the main image and raw
	 * alpha rows are all read from it in order.
	 */
	private BitReader         reader;
	/**
	 * Image size in pixels, taken from the header when it has dimensions, otherwise read from the
	 * stream as 14-bit values plus one.
	 */
	private int               width;
	private int               height;
	/**
	 * Width in packed pixels when a palette of at most 16 entries puts several indices in one
	 * pixel; 0 means no packing, and the main image then uses its full width per row.
	 */
	private int               packedWidth;
	/**
	 * Transform records in stream order, at most four; each keeps its 2-bit type in originY.
	 */
	private Header[]          transforms;
	/**
	 * Holds the prefix-code group count found in the entropy image, which is the largest group
	 * index plus one.
	 */
	private int               colorCacheSize;
	private WebpHeader        header;
	/**
	 * Per-role decode state: 0 main image, 1 entropy (group) image, 2 predictor modes, 3
	 * color-transform elements, 4 palette; the index is also the type passed to decodeImageStream.
	 */
	private final ChunkData[] chunks = new ChunkData[5];

	/**
	 * Used by create when the caller already holds a BitReader.
	 */
	private Vp8lDecoder(BitReader reader, WebpHeader header)
	{
		init(reader, header);
	}

	public Vp8lDecoder(AsyncStream stream, WebpHeader header)
	{
		init(new BitReader(stream), header);
	}

	/**
	 * Reads one byte of a pixel as 0..255, where channel 0..3 is the offset from the pixel start;
	 * an index outside plane 0 yields 0 instead of throwing, so lookups past a sub-image edge give
	 * group or mode 0.
	 */
	private static int channelAt(ImageFrame frame, int x, int y, int channel)
	{
		int index = frame.pixelIndex(x, y) + channel;
		byte[] planeBytes = frame.getPlanes()[0];

		return index < planeBytes.length && index >= 0 ? planeBytes[index] & 255 : 0;
	}

	/**
	 * Multiplies two signed bytes and drops the low five bits, e.g. -16 and 64 give -1024 >> 5 =
	 * -32; used by the inverse color transform.
	 */
	public static byte colorDelta(byte lhs, byte rhs)
	{
		return (byte) (lhs * rhs >> 5);
	}

	/**
	 * Unsigned floor average: 255 and 0 give 127, 200 and 101 give 150.
	 */
	private static byte averageBytes(byte left, byte right)
	{
		return (byte) ((left & 255) + (right & 255) >> 1);
	}

	/**
	 * Moves sum half its distance away from rhs and clamps to a byte: sum 150 and rhs 50 give 150
	 * + 50 = 200; Java division truncates toward zero when sum is below rhs.
	 */
	private static byte clampGradient(int sum, int rhs)
	{
		return MathUtil.clampToByte(sum + (sum - rhs) / 2);
	}

	/**
	 * Builds a decoder over an existing BitReader rather than a stream.
	 */
	public static Vp8lDecoder create(BitReader reader, WebpHeader header)
	{
		return new Vp8lDecoder(reader, header);
	}

	/**
	 * Puts a color into the cache at a hash slot; kind holds the cache bits, so the shift keeps
	 * the top kind bits of the 32-bit product and yields an index below 1 << kind, e.g. 0..15 for
	 * kind 4.
	 */
	private static void storeInCache(ChunkData chunk, int color)
	{
		// The int product wraps before widening; masking to 32 unsigned bits keeps the right shift
		// from pulling in sign bits.
		long hash = (0x1E35A7BD * color & 0xFFFFFFFFL & 0xFFFFFFFFL) >> 32 - chunk.getKind();

		chunk.getValues()[(int) hash] = color;
	}

	/**
	 * Binds reader and header and creates the five chunk slots, each tagged with its index through
	 * setMargin before any decoding.
	 */
	private void init(BitReader reader, WebpHeader header)
	{
		this.reader = reader;
		this.header = header;

		for (int index = 0; index < 5; ++index)
		{
			ChunkData chunk = new ChunkData(this.reader);

			this.chunks[index] = chunk;
			chunk.setMargin(index);
		}
	}

	/**
	 * Per-byte gradient clamped to 0..255: left 200, top 100 and topLeft 50 give 250.
	 */
	private static byte gradientPredictor(int left, int top, int topLeft)
	{
		return MathUtil.clampToByte(left + top - topLeft);
	}

	/**
	 * Decodes one entropy-coded image into the buffer of chunks[type]; type 0 is the main image,
	 * the others are sub-images. It reads, in order, an optional cache size, for type 0 an
	 * optional entropy image choosing a code group per block, five prefix codes per group, and
	 * then symbols until every row is filled. It returns 0, also on an early stop; format errors
	 * throw UnsupportedException.
	 */
	private int decodeImageStream(int type, int w, int h)
	{
		ChunkData chunk = this.chunks[type];

		chunk.setMargin(type);
		// For the main image decodeHeader has already called fillAt and sets depth 1 when the
		// header carries dimensions; in that case the call is not repeated here.
		if (type != 0 || chunk.getDepth() == 0)
		{
			chunk.fillAt(w, h);
		}

		int cacheBits;

		// Color cache flag: when set, 4 bits give the cache size as a power of two; only 1..11 are
		// accepted, so the cache has 2 to 2048 entries.
		if (this.reader.readBit())
		{
			cacheBits = this.reader.readBits(4);

			// kind doubles as the hash shift that storeInCache uses.
			chunk.setKind(cacheBits);
			if (cacheBits <= 0 || cacheBits > 11)
			{
				throw new UnsupportedException("Error decode entropy coded image: incorrect cache");
			}

			chunk.setValues(new int[1 << cacheBits]);
		}
		else
		{
			chunk.setKind(0);
			cacheBits = 0;
		}

		// One prefix-code group unless an entropy image raises the count.
		chunk.setRows(1);
		// Only the main image may carry an entropy image; it is decoded recursively into chunk 1,
		// one pixel per block.
		if (type == 0 && this.reader.readBit())
		{
			int imageWidth = this.packedWidth > 0 ? this.packedWidth : this.width;
			// Block size is 4..512 pixels; e.g. width 100 with bits 4 gives blocks of 16 and an
			// entropy image 112 >> 4 = 7 pixels wide.
			int bits = this.reader.readBits(3) + 2;
			int blockSize = 1 << bits;

			this.decodeImageStream(1, MathUtil.alignUp(imageWidth, blockSize) >> bits, MathUtil
					.alignUp(this.height, blockSize) >> bits);
			ChunkData entropy = this.chunks[1];

			// columns keeps the block bits so the symbol loop below can map x, y to an entropy
			// pixel.
			entropy.setColumns(bits);
			ImageFrame entropyImage = entropy.getBuffer();
			int rows = entropyImage.getHeight();
			int columns = entropyImage.getWidth();
			int maxGroup = 0;

			// Scans every entropy pixel for the largest group index, built from byte 1 as the high
			// part and byte 2 as the low part; bytes 1 and 3 give group 259.
			for (int y = 0; y < rows; ++y)
			{
				for (int x = 0; x < columns; ++x)
				{
					int high = channelAt(entropyImage, x, y, 1);
					int low = channelAt(entropyImage, x, y, 2);

					maxGroup = MathUtil.max(maxGroup, high << 8 | low);
				}
			}

			this.colorCacheSize = maxGroup + 1;
			chunk.setRows(maxGroup + 1);
		}

		// Each group holds five prefix codes; the first also covers length prefixes and cache
		// indices.
		chunk.allocateGrid(5);
		int groupCount = chunk.getRows();
		HuffmanDecoder[][] grid = chunk.getGrid();

		for (int group = 0; group < groupCount; ++group)
		{
			HuffmanDecoder[] codes = grid[group];

			for (int code = 0; code < 5; ++code)
			{
				// Base alphabet size comes from ShortTable; the first code gains one symbol per
				// cache entry, e.g. 16 more for 4 cache bits.
				int alphabetSize = ShortTable.sizes[code];

				if (code == 0 && cacheBits > 0)
				{
					alphabetSize += 1 << cacheBits;
				}

				// One bit chooses between the short simple form and a full code-length table for
				// this code.
				if (this.reader.readBit())
				{
					codes[code].readSimpleCode();
				}
				else
				{
					codes[code].readCodeLengths(alphabetSize);
				}
			}
		}

		// With palette packing active, rows of the main image are walked at packedWidth, so x
		// counts packed pixels rather than final ones.
		int rowWidth = chunk.getBuffer().getWidth();

		if (type == 0)
		{
			int packed = this.packedWidth;

			if (packed > 0)
			{
				rowWidth = packed;
			}
		}

		int rowCount = chunk.getBuffer().getHeight();
		int y = 0;
		int x = 0;

		// Each pass emits one literal, one cache hit or a whole back-reference, advancing x and
		// wrapping to the next row at rowWidth.
		while (y < rowCount)
		{
			ChunkData entropy = this.chunks[1];
			int bits = entropy.getColumns();
			int group;

			// The group comes from the entropy pixel covering this block; with no entropy image
			// every symbol uses group 0.
			if (bits > 0)
			{
				int blockX = x >> bits;
				int blockY = y >> bits;
				ImageFrame entropyImage = entropy.getBuffer();
				int high = channelAt(entropyImage, blockX, blockY, 1);

				group = channelAt(entropyImage, blockX, blockY, 2) | high << 8;
			}
			else
			{
				group = 0;
			}

			// Checks both the declared group count and the allocated grid against the group read
			// from the entropy image.
			if (group >= chunk.getRows() || group >= chunk.getGrid().length)
			{
				throw new UnsupportedException("Error decode entropy coded image: incorrect huffman group");
			}

			HuffmanDecoder[] codes = chunk.getGrid()[group];
			int symbol = codes[0].readSymbol();

			// Symbols 0..255 are literals, 256..279 length prefixes, and 280 onward color-cache
			// indices.
			if (symbol < 256)
			{
				// literal pixel
				byte[] pixel = new byte[4];

				// Byte 2 takes the first code's symbol while codes 1, 2 and 3 fill bytes 1, 3 and
				// 0; the inverse transforms treat byte 2 as the base added to bytes 1 and 3.
				pixel[2] = (byte) symbol;
				pixel[1] = (byte) codes[1].readSymbol();
				pixel[3] = (byte) codes[2].readSymbol();
				pixel[0] = (byte) codes[3].readSymbol();
				this.writePixel(chunk.getBuffer(), x, y, pixel);
				if (cacheBits != 0)
				{
					// The pixel is stored as a big-endian int so a later cache hit can unpack it
					// byte by byte.
					storeInCache(chunk, ByteUtils.readIntBe(pixel));
				}

				++x;
				if (x == rowWidth)
				{
					++y;
					x = 0;
				}
			}
			else if (symbol < 280)
			{
				// back reference: length prefix first, then distance prefix
				int length = symbol - 256;

				// Prefixes 0..3 mean lengths 1..4; larger ones read extra bits, e.g. prefix 5 has
				// 1 extra bit and gives (1 + 2 << 1) + bit + 1 = 7 or 8.
				if (length < 4)
				{
					length += 1;
				}
				else
				{
					int extraBits = length - 2 >> 1;

					length = ((length & 1) + 2 << extraBits) + this.reader.readBits(extraBits) + 1;
				}

				// The distance uses the fifth code with the same prefix scheme; only prefixes
				// 0..39 are accepted.
				int distance = codes[4].readSymbol();

				if (distance > 39)
				{
					throw new UnsupportedException("Error decode entropy coded image: incorrect prefix code");
				}

				if (distance < 4)
				{
					distance += 1;
				}
				else
				{
					int extraBits = distance - 2 >> 1;

					distance = ((distance & 1) + 2 << extraBits) + this.reader.readBits(extraBits) + 1;
				}

				// Distances 1..120 index the table as a column offset and a row offset scaled by
				// rowWidth, at least 1; larger values are plain distances minus 120.
				if (distance <= 120)
				{
					short[][] offsets = CodeLengthOrder.distanceOffsets;
					int index = distance - 1;

					distance = MathUtil.max(1, offsets[index][0] + offsets[index][1] * rowWidth);
				}
				else
				{
					distance -= 120;
				}

				// Turns the linear distance into a source x, y by stepping back whole rows:
				// rowWidth 10, x 3 and distance 25 give remaining 22, two whole rows back, then
				// sourceX 8 on row y - 3, exactly 25 pixels earlier.
				int sourceY;
				int sourceX;
				int remaining;

				if (distance <= x)
				{
					sourceY = y;
					sourceX = x - distance;
					remaining = 0;
				}
				else
				{
					remaining = distance - x;
					sourceX = 0;
					sourceY = y;
				}

				for (; remaining >= rowWidth; remaining -= rowWidth)
				{
					--sourceY;
				}

				if (remaining > 0)
				{
					sourceX = rowWidth - remaining;
					--sourceY;
				}

				// A distance reaching before the image start is clamped to 0, 0.
				int copyX = MathUtil.max(0, sourceX);
				int copyY = MathUtil.max(0, sourceY);

				// Copies one pixel at a time, so a source overlapping the pixels being written
				// repeats them, as short distances need.
				for (int copied = 0; copied < length; ++copied)
				{
					byte[] pixel = this.readPixel(chunk.getBuffer(), copyX, copyY);

					this.writePixel(chunk.getBuffer(), x, y, pixel);
					if (cacheBits != 0)
					{
						storeInCache(chunk, ByteUtils.readIntBe(pixel));
					}

					++x;
					++copyX;
					if (x == rowWidth)
					{
						++y;
						x = 0;
					}

					if (copyX == rowWidth)
					{
						++copyY;
						copyX = 0;
					}

					// Ends the copy once output or source passes the last row, so an overlong
					// length cannot write past the image.
					if (y == rowCount || copyY == rowCount)
					{
						break;
					}
				}
			}
			else
			{
				// color cache lookup
				byte[] pixel = new byte[4];
				// Cache indices start at symbol 280; hits wrap at row ends like literals.
				int index = symbol - 280;

				if (cacheBits == 0)
				{
					throw new UnsupportedException("Error decode entropy coded image: color cache not found");
				}

				// An index past the cache ends decoding of this image early with 0, leaving later
				// pixels as they are.
				if (index >= 1 << cacheBits)
				{
					return 0;
				}

				int[] cache = chunk.getValues();

				// Unpacks big-endian, the inverse of readIntBe used when storing.
				pixel[0] = (byte) (cache[index] >> 24);
				pixel[1] = (byte) (cache[index] >> 16);
				pixel[2] = (byte) (cache[index] >> 8);
				pixel[3] = (byte) cache[index];
				this.writePixel(chunk.getBuffer(), x, y, pixel);
				++x;
				if (x == rowWidth)
				{
					++y;
					x = 0;
				}
			}
		}

		return 0;
	}

	/**
	 * Reads the block bits of a predictor or color transform, 2..9, into sizeX and stores the
	 * rounded-up sub-image width and height in originX and sizeY; width 100 with bits 3 gives 104
	 * >> 3 = 13.
	 */
	private void readTransform(Header transform)
	{
		transform.setSizeX(this.reader.readBits(3) + 2);
		transform.setOriginX(MathUtil.alignUp(this.width, 1 << transform.getSizeX()) >> transform.getSizeX());
		transform.setSizeY(MathUtil.alignUp(this.height, 1 << transform.getSizeX()) >> transform.getSizeX());
	}

	/**
	 * Per-byte unsigned average of two pixels into out.
	 */
	private void averageInto(byte[] first, byte[] second, byte[] out)
	{
		for (int index = 0; index < 4; ++index)
		{
			out[index] = averageBytes(first[index], second[index]);
		}
	}

	private void writePixel(ImageFrame frame, int x, int y, byte[] pixel)
	{
		int offset = pixelOffset(frame, x, y);
		byte[] planeBytes = frame.getPlanes()[0];

		planeBytes[offset] = pixel[0];
		planeBytes[offset + 1] = pixel[1];
		planeBytes[offset + 2] = pixel[2];
		planeBytes[offset + 3] = pixel[3];
	}

	/**
	 * Returns the plane-0 index of x, y, or -1 when pixelIndex falls outside plane 0; readPixel
	 * treats -1 as a zero pixel.
	 */
	private static int pixelOffset(ImageFrame frame, int x, int y)
	{
		int index = frame.pixelIndex(x, y);

		return index < frame.getPlanes()[0].length && index >= 0 ? index : -1;
	}

	/**
	 * Undoes the palette transform on the main image: it first spreads packed indices when several
	 * share one pixel, then replaces each pixel by the palette entry its byte 2 selects. Returns
	 * 0.
	 */
	private int applyColorIndex()
	{
		ChunkData main = this.chunks[0];
		ChunkData palette = this.chunks[4];
		int bits = palette.getColumns();
		ImageFrame image = main.getBuffer();
		int rows = image.getHeight();
		int columns = image.getWidth();

		if (bits > 0)
		{
			// several palette indices are packed into one pixel
			int bitsPerPixel = 8 >> bits;
			int stride = image.getStrides()[0];
			byte[] row = new byte[stride];

			for (int y = 0; y < rows; ++y)
			{
				int rowStart = image.pixelIndex(0, y);

				// Packed pixels sit at the row start and are read from a copy, because writing
				// spread pixels in place would overwrite packed bytes not yet read.
				System.arraycopy(image.getPlanes()[0], rowStart, row, 0, stride);
				AsyncStream stream = new ByteBuffer2(row);

				try
				{
					BitReader rowReader = new BitReader(stream);
					int count = 0;

					// Skipping 16 bits starts reading at byte 2 of the first packed pixel; after 1
					// << bits indices, 24 bits skip byte 3 and bytes 0..1 of the next packed
					// pixel.
					rowReader.takeBits(16);

					for (int x = 0; x < columns; ++x)
					{
						byte[] pixel = this.readPixel(image, x, y);

						pixel[2] = (byte) rowReader.readBits(bitsPerPixel);
						this.writePixel(image, x, y, pixel);
						++count;
						if (count == 1 << bits)
						{
							rowReader.takeBits(24);
							count = 0;
						}
					}
				}
				finally
				{
					stream.close();
				}
			}
		}

		// Images over 300 pixels use a zero-filled 256-entry table and copy four bytes by index,
		// so entries past the palette width read as zero; smaller ones read the palette image
		// directly.
		if (rows * columns > 300)
		{
			byte[] paletteBytes = new byte[1024];
			int length = palette.getBuffer().getWidth() << 2;

			System.arraycopy(palette.getBuffer().getPlanes()[0], 0, paletteBytes, 0, length);

			for (int y = 0; y < rows; ++y)
			{
				for (int x = 0; x < columns; ++x)
				{
					byte[] pixel = this.readPixel(image, x, y);

					ByteUtils.copyIntBytes(pixel, paletteBytes, 0, (pixel[2] & 255) << 2);
					this.writePixel(image, x, y, pixel);
				}
			}
		}
		else
		{
			int paletteSize = palette.getBuffer().getWidth();
			ImageFrame paletteImage = palette.getBuffer();

			for (int y = 0; y < rows; ++y)
			{
				for (int x = 0; x < columns; ++x)
				{
					int index = this.readPixel(image, x, y)[2] & 255;

					if (index >= paletteSize)
					{
						this.writePixel(image, x, y, ZERO_PIXEL);
					}

					this.writePixel(image, x, y, this.readPixel(paletteImage, index, 0));
				}
			}
		}

		return 0;
	}

	/**
	 * Returns a new four-byte copy of the pixel, or ZERO_PIXEL itself when the position is outside
	 * plane 0.
	 */
	private byte[] readPixel(ImageFrame frame, int x, int y)
	{
		int offset = pixelOffset(frame, x, y);

		if (offset < 0)
		{
			return ZERO_PIXEL;
		}
		else
		{
			byte[] planeBytes = frame.getPlanes()[0];

			return new byte[]{planeBytes[offset], planeBytes[offset + 1], planeBytes[offset + 2], planeBytes[offset + 3]};
		}
	}

	/**
	 * Returns null without further reading when the first byte is not 47; otherwise decodes header
	 * and image and returns chunk 0's buffer.
	 */
	public ImageFrame decode(ImageFrame frame)
	{
		// leading signature byte
		if (this.reader.readBits(8) != 47)
		{
			return null;
		}

		this.decodeHeader(frame);

		return this.chunks[0].getBuffer();
	}

	/**
	 * Decodes a lossless (VP8L) image into the frame.
	 */
	public ImageFrame decodeImage(ImageFrame frame)
	{
		return this.decode(frame);
	}

	/**
	 * Decodes the alpha plane of the frame.
	 */
	public int decodeFrame(ImageFrame frame)
	{
		return this.applyTransforms(frame);
	}

	/**
	 * Decodes header and image again from the current reader position, with no target frame, into
	 * chunk 0's own buffer.
	 */
	public void resetState()
	{
		this.decodeHeader(null);
	}

	/**
	 * Fills plane 3 of frame: compression 0 copies raw rows, 1 decodes a lossless image and takes
	 * byte 2 of each pixel, other values leave the plane; an optional filtering step is then
	 * undone. Returns 0.
	 */
	public int applyTransforms(ImageFrame frame)
	{
		byte[] alpha = frame.getPlanes()[3];
		int stride = frame.getStrides()[3];
		int rows = frame.getHeight();
		int columns = frame.getWidth();
		int compression = this.header.getCompression();

		if (compression != 0)
		{
			if (compression == 1)
			{
				// The lossless alpha image follows directly in the stream, sized from the header
				// when it has dimensions.
				this.resetState();
				ImageFrame decoded = this.chunks[0].getBuffer();
				byte[] source = decoded.getPlanes()[0];

				for (int y = 0; y < rows; ++y)
				{
					// Adding 2 selects byte 2 of each four-byte pixel; from then steps one pixel
					// at a time.
					int from = pixelOffset(decoded, 0, y) + 2;
					int to = stride * y;

					for (int x = 0; x < columns; ++x)
					{
						alpha[to] = source[from];
						++to;
						from += 4;
					}
				}
			}
		}
		else
		{
			for (int y = 0; y < rows; ++y)
			{
				// Raw rows are exactly width bytes each, placed at stride-spaced offsets.
				byte[] line = this.reader.readBytes(columns);

				System.arraycopy(line, 0, alpha, y * stride, line.length);
			}
		}

		// Filtering is undone in place: the first row from left neighbours, the first column from
		// upper ones, then the rest by mode; each add wraps mod 256 and uses values already
		// restored.
		if (this.header.getFiltering() != 0)
		{
			for (int x = 1; x < frame.getWidth(); ++x)
			{
				byte[] plane = frame.getPlanes()[3];

				plane[x] = (byte) ((plane[x] & 255) + (plane[x - 1] & 255));
			}

			int offset = frame.getStrides()[3];

			for (int y = 1; y < frame.getHeight(); ++y)
			{
				byte[] plane = frame.getPlanes()[3];

				plane[offset] = (byte) ((plane[offset] & 255) + (plane[offset - frame.getStrides()[3]] & 255));
				offset += frame.getStrides()[3];
			}

			switch (this.header.getFiltering())
			{
				// Mode 1 adds the left neighbour, 2 the upper one, and 3 the clamped gradient left
				// + top - topLeft, e.g. 10 + 30 - 20 = 20; other values leave the inner pixels.
				case 1:
					for (int y = 1; y < frame.getHeight(); ++y)
					{
						int index = frame.getStrides()[3] * y + 1;

						for (int x = 1; x < frame.getWidth(); ++x)
						{
							byte[] plane = frame.getPlanes()[3];

							plane[index] = (byte) ((plane[index] & 255) + (plane[index - 1] & 255));
							++index;
						}
					}
					break;
				case 2:
					for (int y = 1; y < frame.getHeight(); ++y)
					{
						int index = frame.getStrides()[3] * y + 1;

						for (int x = 1; x < frame.getWidth(); ++x)
						{
							byte[] plane = frame.getPlanes()[3];

							plane[index] = (byte) ((plane[index] & 255) + (plane[index - frame.getStrides()[3]] & 255));
							++index;
						}
					}
					break;
				case 3:
					for (int y = 1; y < frame.getHeight(); ++y)
					{
						int index = frame.getStrides()[3] * y + 1;

						for (int x = 1; x < frame.getWidth(); ++x)
						{
							byte[] plane = frame.getPlanes()[3];

							plane[index] = (byte) ((plane[index] & 255) + (ByteUtils
									.clampToByte((plane[index - 1] & 255) + (plane[index - frame
											.getStrides()[3]] & 255) - (plane[index - frame.getStrides()[3] - 1]
									& 255)) & 255));
							++index;
						}
					}
					break;
				default:
					break;
			}
		}

		return 0;
	}

	/**
	 * Reads the image size and the transform list, decoding each transform's sub-image as it
	 * appears, then decodes the main image into chunk 0, using frame as its buffer when non-null,
	 * and undoes the transforms.
	 */
	public void decodeHeader(ImageFrame frame)
	{
		if (!this.header.hasDimensions())
		{
			// Width and height are stored minus one in 14 bits, so 1..16384; the next bit and 3
			// bits are read and discarded.
			this.width = this.reader.readBits(14) + 1;
			this.height = this.reader.readBits(14) + 1;
			this.reader.readBit();
			this.reader.readBits(3);
		}
		else
		{
			this.width = this.header.getWidth();
			this.height = this.header.getHeight();
		}

		this.transforms = new Header[4];

		int count = 0;

		// Each set bit announces another transform; at most four are allowed, and no type may
		// repeat.
		while (this.reader.readBit())
		{
			if (count >= this.transforms.length)
			{
				throw new UnsupportedException("Error decode header: incorrect transform count");
			}

			Header transform = new Header();

			this.transforms[count] = transform;
			transform.setOriginY(this.reader.readBits(2));
			int type = transform.getOriginY();

			for (int previous = 0; previous < count; ++previous)
			{
				if (this.transforms[previous].getOriginY() == type)
				{
					throw new UnsupportedException("Error decode header: repeated transform");
				}
			}

			// Types: 0 predictor with a sub-image in chunk 2, 1 color transform in chunk 3, 2 with
			// no data, 3 palette in chunk 4.
			if (type != 0)
			{
				if (type != 1)
				{
					if (type == 3)
					{
						// Palette size 1..256 sets how many indices share a pixel: up to 2 entries
						// give bits 3 (eight per pixel), up to 4 bits 2, up to 16 bits 1, more
						// none.
						int paletteSize = this.reader.readBits(8) + 1;
						int bits;

						if (paletteSize <= 2)
						{
							bits = 3;
						}
						else if (paletteSize <= 4)
						{
							bits = 2;
						}
						else if (paletteSize <= 16)
						{
							bits = 1;
						}
						else
						{
							bits = 0;
						}

						this.decodeImageStream(4, paletteSize, 1);
						ChunkData palette = this.chunks[4];

						palette.setColumns(bits);
						if (bits > 0)
						{
							// Packed width rounds up: width 10 with bits 2 gives (10 + 3) >> 2 =
							// 3.
							this.packedWidth = this.width + ((1 << bits) - 1) >> bits;
						}

						// palette entries are stored as deltas to the previous entry
						int length = palette.getBuffer().getWidth() << 2;
						byte[] paletteBytes = palette.getBuffer().getPlanes()[0];

						// Each byte adds the same byte of the previous entry in order, so each
						// entry ends up as a running sum mod 256.
						for (int index = 4; index < length; ++index)
						{
							paletteBytes[index] = (byte) ((paletteBytes[index] & 255) + (paletteBytes[index - 4] & 255));
						}
					}
				}
				else
				{
					this.readTransform(transform);
					this.decodeImageStream(3, transform.getOriginX(), transform.getSizeY());
					ChunkData colorChunk = this.chunks[3];

					colorChunk.setColumns(transform.getSizeX());
				}
			}
			else
			{
				this.readTransform(transform);
				this.decodeImageStream(2, transform.getOriginX(), transform.getSizeY());
				ChunkData predictorChunk = this.chunks[2];

				predictorChunk.setColumns(transform.getSizeX());
			}

			++count;
		}

		ChunkData main = this.chunks[0];

		if (frame != null)
		{
			main.setBuffer(frame);
		}

		// The main chunk is prepared for the full size here, before decodeImageStream, which then
		// skips this step when depth is 1.
		main.fillAt(this.width, this.height);
		if (this.header.hasDimensions())
		{
			this.chunks[0].setDepth(1);
		}

		this.decodeImageStream(0, this.width, this.height);

		// transforms are undone in reverse order
		for (int current = count - 1; current >= 0; --current)
		{
			int type = this.transforms[current].getOriginY();

			if (type != 0)
			{
				if (type != 1)
				{
					if (type != 2)
					{
						if (type == 3)
						{
							this.applyColorIndex();
						}
					}
					else
					{
						// Type 2 adds byte 2 to bytes 1 and 3 of every pixel, mod 256.
						ImageFrame image = this.chunks[0].getBuffer();
						int rows = image.getHeight();
						int columns = image.getWidth();

						for (int y = 0; y < rows; ++y)
						{
							for (int x = 0; x < columns; ++x)
							{
								byte[] pixel = this.readPixel(image, x, y);

								pixel[1] = (byte) ((pixel[1] & 255) + (pixel[2] & 255));
								pixel[3] = (byte) ((pixel[3] & 255) + (pixel[2] & 255));
								this.writePixel(image, x, y, pixel);
							}
						}
					}
				}
				else
				{
					// Type 1 reads the element covering each block of 1 << bits pixels and adds
					// colorDelta terms; the second term for byte 3 uses byte 1 after its update.
					ChunkData mainChunk = this.chunks[0];
					ChunkData colorChunk = this.chunks[3];
					ImageFrame image = mainChunk.getBuffer();
					int rows = image.getHeight();
					int columns = image.getWidth();
					int bits = colorChunk.getColumns();
					ImageFrame colorImage = colorChunk.getBuffer();

					for (int y = 0; y < rows; ++y)
					{
						for (int x = 0; x < columns; ++x)
						{
							byte[] element = this.readPixel(colorImage, x >> bits, y >> bits);
							byte[] pixel = this.readPixel(image, x, y);

							pixel[1] = (byte) ((pixel[1] & 255) + (colorDelta(element[3], pixel[2]) & 255));
							pixel[3] = (byte) ((pixel[3] & 255)
									+ ((byte) (colorDelta(element[2], pixel[2]) + colorDelta(element[1], pixel[1])) & 255));
							pixel[1] = (byte) (pixel[1] & 255);
							pixel[3] = (byte) (pixel[3] & 255);
							this.writePixel(image, x, y, pixel);
						}
					}
				}
			}
			else
			{
				// The predictor runs in raster order in place, so left, top and top-right
				// neighbours are already restored when a pixel is predicted.
				ChunkData mainChunk = this.chunks[0];
				ChunkData predictorChunk = this.chunks[2];
				ImageFrame image = mainChunk.getBuffer();
				int rows = image.getHeight();
				int columns = image.getWidth();
				int bits = predictorChunk.getColumns();
				ImageFrame modeImage = predictorChunk.getBuffer();

				for (int y = 0; y < rows; ++y)
				{
					for (int x = 0; x < columns; ++x)
					{
						// The mode is byte 2 of the predictor pixel for this block.
						int mode = channelAt(modeImage, x >> bits, y >> bits, 2);

						// first row and first column use fixed modes
						if (x == 0)
						{
							if (y == 0)
							{
								mode = 0;
							}
							else
							{
								mode = 2;
							}
						}
						else if (y == 0)
						{
							mode = 1;
						}

						if (mode > 13)
						{
							throw new UnsupportedException("Error apply predictor transform: incorrect mode");
						}

						byte[] left = this.readPixel(image, x - 1, y);
						byte[] topLeft = this.readPixel(image, x - 1, y - 1);
						byte[] top = this.readPixel(image, x, y - 1);
						byte[] topRight;

						// In the last column the top-right neighbour is replaced by the first
						// pixel of the current row.
						if (x == image.getWidth() - 1)
						{
							topRight = this.readPixel(image, 0, y);
						}
						else
						{
							topRight = this.readPixel(image, x + 1, y - 1);
						}

						byte[] predicted = new byte[4];

						switch (mode)
						{
							// Mode 0 predicts 0xFF in byte 0 and zero elsewhere.
							case 0:
								predicted[0] = -1;
								predicted[1] = 0;
								predicted[2] = 0;
								predicted[3] = 0;
								break;
							case 1:
								ByteUtils.copyIntFrom(predicted, left);
								break;
							case 2:
								ByteUtils.copyIntFrom(predicted, top);
								break;
							case 3:
								ByteUtils.copyIntFrom(predicted, topRight);
								break;
							case 4:
								ByteUtils.copyIntFrom(predicted, topLeft);
								break;
							case 5:
								predicted[0] = averageBytes(averageBytes(left[0], topRight[0]), top[0]);
								predicted[1] = averageBytes(averageBytes(left[1], topRight[1]), top[1]);
								predicted[2] = averageBytes(averageBytes(left[2], topRight[2]), top[2]);
								predicted[3] = averageBytes(averageBytes(left[3], topRight[3]), top[3]);
								break;
							case 6:
								this.averageInto(left, topLeft, predicted);
								break;
							case 7:
								this.averageInto(left, top, predicted);
								break;
							case 8:
								this.averageInto(topLeft, top, predicted);
								break;
							case 9:
								this.averageInto(top, topRight, predicted);
								break;
							case 10:
								predicted[0] = averageBytes(averageBytes(left[0], topLeft[0]), averageBytes(top[0], topRight[0]));
								predicted[1] = averageBytes(averageBytes(left[1], topLeft[1]), averageBytes(top[1], topRight[1]));
								predicted[2] = averageBytes(averageBytes(left[2], topLeft[2]), averageBytes(top[2], topRight[2]));
								predicted[3] = averageBytes(averageBytes(left[3], topLeft[3]), averageBytes(top[3], topRight[3]));
								break;
							case 11:
							{
								int estimate0 = (left[0] & 255) + (top[0] & 255) - (topLeft[0] & 255);
								int estimate1 = (left[1] & 255) + (top[1] & 255) - (topLeft[1] & 255);
								int estimate2 = (left[2] & 255) + (top[2] & 255) - (topLeft[2] & 255);
								int estimate3 = (left[3] & 255) + (top[3] & 255) - (topLeft[3] & 255);
								int leftDistance = Maths.absInt(estimate0 - (left[0] & 255)) + Maths
										.absInt(estimate1 - (left[1] & 255)) + Maths.absInt(estimate2 - (left[2] & 255))
										+ Maths.absInt(estimate3 - (left[3] & 255));
								int topDistance = Maths.absInt(estimate0 - (top[0] & 255)) + Maths
										.absInt(estimate1 - (top[1] & 255)) + Maths.absInt(estimate2 - (top[2] & 255))
										+ Maths.absInt(estimate3 - (top[3] & 255));

								// Mode 11 picks whichever of left or top is nearer, in summed byte
								// distance, to the gradient estimate, with ties going to top; one
								// byte with left 10, top 20, topLeft 10 gives estimate 20, left
								// distance 10, top 0, so top wins.
								if (leftDistance >= topDistance)
								{
									left = top;
								}

								ByteUtils.copyIntFrom(predicted, left);
								break;
							}
							case 12:
								predicted[0] = gradientPredictor(left[0] & 255, top[0] & 255, topLeft[0] & 255);
								predicted[1] = gradientPredictor(left[1] & 255, top[1] & 255, topLeft[1] & 255);
								predicted[2] = gradientPredictor(left[2] & 255, top[2] & 255, topLeft[2] & 255);
								predicted[3] = gradientPredictor(left[3] & 255, top[3] & 255, topLeft[3] & 255);
								break;
							case 13:
								predicted[0] = clampGradient(averageBytes(left[0], top[0]) & 255, topLeft[0] & 255);
								predicted[1] = clampGradient(averageBytes(left[1], top[1]) & 255, topLeft[1] & 255);
								predicted[2] = clampGradient(averageBytes(left[2], top[2]) & 255, topLeft[2] & 255);
								predicted[3] = clampGradient(averageBytes(left[3], top[3]) & 255, topLeft[3] & 255);
								break;
							default:
								break;
						}

						// The stored residual is added to the prediction per byte, mod 256.
						byte[] pixel = this.readPixel(image, x, y);

						pixel[0] = (byte) ((pixel[0] & 255) + (predicted[0] & 255));
						pixel[1] = (byte) ((pixel[1] & 255) + (predicted[1] & 255));
						pixel[2] = (byte) ((pixel[2] & 255) + (predicted[2] & 255));
						pixel[3] = (byte) ((pixel[3] & 255) + (predicted[3] & 255));
						this.writePixel(image, x, y, pixel);
					}
				}
			}
		}
	}
}
