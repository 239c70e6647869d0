package app.imaging.sdk.core.internal.runtime.scan;

import lib.common.internal.memory.MemoryScope;
import lib.common.geometry.ColorModel2;
import lib.common.geometry.Disposable2;
import lib.common.geometry.IntRectangle;
import app.codec.blockencoder.BitWriter;
import app.codec.blockencoder.ByteWriter;
import app.codec.blockencoder.FrameHeader;
import app.codec.blockencoder.HuffmanTable;
import app.codec.blockencoder.ScanComponent;
import app.codec.blockencoder.ScanComponent2;
import app.exceptions.NotSupportedException;
import app.imaging.sdk.core.internal.runtime.tables.CodingTables;
import app.jpeg.ZigZagOrder;
import app.mapping.BiMap;
import app.mapping.GenericList;
import app.mapping.SortedArrayDictionary;
import codec.model.EncoderSettings;

/**
 * The frame of a DCT (baseline, extended or progressive) JPEG being written. The encoder fills
 * getCoefficients with one strip of samples per channel at a time (one MCU row, padded to whole
 * blocks) and calls decodeScans after each strip. Pass 0 only keeps the quantized blocks, pass 1
 * writes the scans: a baseline frame strip by strip, a progressive frame all at once from the
 * blocks of an earlier pass (DC first, then two spectral bands per component).
 */
public final class DctFrameWriter extends Disposable2
{
	private static final byte[] DC_LUMINANCE_BITS = { 0, 0, 1, 5, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0 };
	private static final byte[] DC_CHROMINANCE_BITS = { 0, 0, 3, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0 };
	private static final byte[] DC_VALUES = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
	private static final byte[] AC_LUMINANCE_BITS = { 0, 0, 2, 1, 3, 3, 2, 4, 3, 5, 5, 4, 4, 0, 0, 1, 0x7d };
	private static final int[] AC_LUMINANCE_VALUES = {
		0x01, 0x02, 0x03, 0x00, 0x04, 0x11, 0x05, 0x12, 0x21, 0x31, 0x41, 0x06, 0x13, 0x51, 0x61, 0x07,
		0x22, 0x71, 0x14, 0x32, 0x81, 0x91, 0xa1, 0x08, 0x23, 0x42, 0xb1, 0xc1, 0x15, 0x52, 0xd1, 0xf0,
		0x24, 0x33, 0x62, 0x72, 0x82, 0x09, 0x0a, 0x16, 0x17, 0x18, 0x19, 0x1a, 0x25, 0x26, 0x27, 0x28,
		0x29, 0x2a, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x3a, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48, 0x49,
		0x4a, 0x53, 0x54, 0x55, 0x56, 0x57, 0x58, 0x59, 0x5a, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68, 0x69,
		0x6a, 0x73, 0x74, 0x75, 0x76, 0x77, 0x78, 0x79, 0x7a, 0x83, 0x84, 0x85, 0x86, 0x87, 0x88, 0x89,
		0x8a, 0x92, 0x93, 0x94, 0x95, 0x96, 0x97, 0x98, 0x99, 0x9a, 0xa2, 0xa3, 0xa4, 0xa5, 0xa6, 0xa7,
		0xa8, 0xa9, 0xaa, 0xb2, 0xb3, 0xb4, 0xb5, 0xb6, 0xb7, 0xb8, 0xb9, 0xba, 0xc2, 0xc3, 0xc4, 0xc5,
		0xc6, 0xc7, 0xc8, 0xc9, 0xca, 0xd2, 0xd3, 0xd4, 0xd5, 0xd6, 0xd7, 0xd8, 0xd9, 0xda, 0xe1, 0xe2,
		0xe3, 0xe4, 0xe5, 0xe6, 0xe7, 0xe8, 0xe9, 0xea, 0xf1, 0xf2, 0xf3, 0xf4, 0xf5, 0xf6, 0xf7, 0xf8,
		0xf9, 0xfa
	};
	private static final byte[] AC_CHROMINANCE_BITS = { 0, 0, 2, 1, 2, 4, 4, 3, 4, 7, 5, 4, 4, 0, 1, 2, 0x77 };
	private static final int[] AC_CHROMINANCE_VALUES = {
		0x00, 0x01, 0x02, 0x03, 0x11, 0x04, 0x05, 0x21, 0x31, 0x06, 0x12, 0x41, 0x51, 0x07, 0x61, 0x71,
		0x13, 0x22, 0x32, 0x81, 0x08, 0x14, 0x42, 0x91, 0xa1, 0xb1, 0xc1, 0x09, 0x23, 0x33, 0x52, 0xf0,
		0x15, 0x62, 0x72, 0xd1, 0x0a, 0x16, 0x24, 0x34, 0xe1, 0x25, 0xf1, 0x17, 0x18, 0x19, 0x1a, 0x26,
		0x27, 0x28, 0x29, 0x2a, 0x35, 0x36, 0x37, 0x38, 0x39, 0x3a, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48,
		0x49, 0x4a, 0x53, 0x54, 0x55, 0x56, 0x57, 0x58, 0x59, 0x5a, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68,
		0x69, 0x6a, 0x73, 0x74, 0x75, 0x76, 0x77, 0x78, 0x79, 0x7a, 0x82, 0x83, 0x84, 0x85, 0x86, 0x87,
		0x88, 0x89, 0x8a, 0x92, 0x93, 0x94, 0x95, 0x96, 0x97, 0x98, 0x99, 0x9a, 0xa2, 0xa3, 0xa4, 0xa5,
		0xa6, 0xa7, 0xa8, 0xa9, 0xaa, 0xb2, 0xb3, 0xb4, 0xb5, 0xb6, 0xb7, 0xb8, 0xb9, 0xba, 0xc2, 0xc3,
		0xc4, 0xc5, 0xc6, 0xc7, 0xc8, 0xc9, 0xca, 0xd2, 0xd3, 0xd4, 0xd5, 0xd6, 0xd7, 0xd8, 0xd9, 0xda,
		0xe2, 0xe3, 0xe4, 0xe5, 0xe6, 0xe7, 0xe8, 0xe9, 0xea, 0xf2, 0xf3, 0xf4, 0xf5, 0xf6, 0xf7, 0xf8,
		0xf9, 0xfa
	};

	/**
	 * cos((2x + 1) u pi / 16) times C(u) / 2, indexed [x][u].
	 */
	private static final double[][] DCT_BASIS = new double[8][8];

	static
	{
		for (int x = 0; x < 8; x++)
			for (int u = 0; u < 8; u++)
				DCT_BASIS[x][u] = (u == 0 ? Math.sqrt(0.5) : 1.0) / 2.0 * Math.cos((2 * x + 1) * u * Math.PI / 16.0);
	}

	private final int width;
	private final int height;
	private final EncoderSettings settings;
	private final ByteWriter writer;
	private final ColorModel2 colorModel;
	private final int pass;
	private final int precision;
	private final int[] tableIds;
	private final int[] hSampling;
	private final int[] vSampling;
	private final int maxH;
	private final int maxV;
	private final int mcusPerLine;
	private final int mcuRows;
	private final CodingTables baseTables;
	private final Frame frame;
	private short[][] coefficients;
	private GenericList<short[]> blocks;
	private boolean blocksGiven;
	private int strip;
	private BitWriter bits;
	private int[] dcPredictors;
	private HuffmanTable[] dcTables;
	private HuffmanTable[] acTables;

	public DctFrameWriter(IntRectangle bounds, EncoderSettings settings, ByteWriter writer, ColorModel2 colorModel, int pass,
			GenericList blocks, MemoryScope scope)
	{
		this(bounds.getWidth(), bounds.getHeight(), settings, writer, colorModel, pass, blocks);
	}

	/**
	 * A writer for a later pass over the same frame as source: it starts from the given blocks
	 * and from the samples source holds.
	 */
	public DctFrameWriter(DctFrameWriter source, EncoderSettings settings, ByteWriter writer, GenericList blocks, int pass)
	{
		this(source.width, source.height, settings, writer, source.colorModel, pass, blocks);
		coefficients = source.coefficients;
	}

	@SuppressWarnings("unchecked")
	private DctFrameWriter(int width, int height, EncoderSettings settings, ByteWriter writer, ColorModel2 colorModel, int pass,
			GenericList blocks)
	{
		this.width = width;
		this.height = height;
		this.settings = settings;
		this.writer = writer;
		this.colorModel = colorModel;
		this.pass = pass;
		this.precision = colorModel.getChannelBits()[0];

		int count = colorModel.getChannelCount();
		byte[] horizontal = settings.getHorizontalSampling();
		byte[] vertical = settings.getVerticalSampling();
		int colorType = settings.getComponents();
		tableIds = new int[count];
		hSampling = new int[count];
		vSampling = new int[count];
		int h = 1;
		int v = 1;
		for (int c = 0; c < count; c++)
		{
			// A single component is always coded with 1x1 sampling.
			hSampling[c] = count == 1 || horizontal == null || c >= horizontal.length ? 1 : Math.max(1, horizontal[c] & 0xFF);
			vSampling[c] = count == 1 || vertical == null || c >= vertical.length ? 1 : Math.max(1, vertical[c] & 0xFF);
			h = Math.max(h, hSampling[c]);
			v = Math.max(v, vSampling[c]);
			// The chroma channels of YCbCr and YCCK use the second table set.
			tableIds[c] = (colorType == 1 || colorType == 3) && (c == 1 || c == 2) ? 1 : 0;
		}
		for (int c = 0; c < count; c++)
		{
			if (h > 4 || v > 4 || h % hSampling[c] != 0 || v % vSampling[c] != 0)
				throw new NotSupportedException("Jpeg sampling factors must be 1 to 4 and divide the largest factor.");
		}
		maxH = h;
		maxV = v;
		mcusPerLine = (width + 8 * maxH - 1) / (8 * maxH);
		mcuRows = (height + 8 * maxV - 1) / (8 * maxV);

		coefficients = new short[count][mcusPerLine * maxH * 8 * maxV * 8];
		baseTables = CodingTables.standard();

		SortedArrayDictionary<Byte, ScanComponent2> quantTables = new SortedArrayDictionary<Byte, ScanComponent2>();
		ScanComponent[] components = new ScanComponent[count];
		boolean[] tableAdded = new boolean[2];
		for (int c = 0; c < count; c++)
		{
			byte id = (byte) tableIds[c];
			if (!tableAdded[id])
			{
				tableAdded[id] = true;
				quantTables.putEntry(Byte.valueOf(id), ScanComponent2.scaleComponent(id, baseTables.getTable(id), settings.getQualityScale(), true));
			}
			components[c] = new ScanComponent((byte) (c + 1), (byte) hSampling[c], (byte) vSampling[c], id, id, id);
		}
		int marker = isProgressive(settings) ? 0xC2 : precision == 8 ? 0xC0 : 0xC1;
		FrameHeader header = new FrameHeader((byte) marker, components);
		header.setPrecision((byte) precision);
		header.setWidth(width);
		header.setHeight(height);
		frame = new Frame(this, mcusPerLine * maxH, mcuRows * maxV, quantTables, header);

		this.blocks = (GenericList<short[]>) blocks;
		blocksGiven = blocks != null;
	}

	/**
	 * Whether the options ask for a progressive frame (compression type 1).
	 */
	public static boolean isProgressive(EncoderSettings options)
	{
		return options.getCompressionType() == 1;
	}

	/**
	 * Whether the settings need the block-collecting pass 0, which only a progressive frame does.
	 */
	public static boolean supportsFormat(EncoderSettings settings)
	{
		return settings != null && isProgressive(settings);
	}

	public EncoderSettings getHeader()
	{
		return settings;
	}

	public ByteWriter getWriter()
	{
		return writer;
	}

	public Frame getFrame()
	{
		return frame;
	}

	/**
	 * Block rows (of 8 full-resolution lines) in one strip: one MCU row.
	 */
	public int getStripLines()
	{
		return maxV;
	}

	/**
	 * The sample planes of the current strip, one per channel, each a block-padded row width
	 * times getStripLines() * 8 lines.
	 */
	public short[][] getCoefficients()
	{
		return coefficients;
	}

	public CodingTables nextEncoder()
	{
		return baseTables;
	}

	/**
	 * The quantized blocks kept so far, one array per component in the component's block order
	 * over the whole MCU grid.
	 */
	public GenericList getBlocks()
	{
		return blocks;
	}

	/**
	 * The quantized blocks of the frame; when no strip was handed on yet, the current strip
	 * (then the whole image) is quantized first.
	 */
	public GenericList collectBlocks()
	{
		if (blocks == null)
		{
			allocateBlocks();
			quantizeStrip(blocks, 0);
		}
		return blocks;
	}

	/**
	 * Handles the strip in getCoefficients.
	 */
	public void decodeScans(ByteWriter output)
	{
		if (blocksGiven)
		{
			// Everything is known already: the first call writes the whole frame.
			if (pass == 1 && strip++ == 0)
			{
				if (isProgressive(settings))
					writeProgressiveScans(output);
				else
					for (int row = 0; row < mcuRows; row++)
						writeBaselineRow(output, blocks, row, row);
			}
			return;
		}
		if (pass == 1 && !isProgressive(settings))
		{
			GenericList<short[]> stripBlocks = new GenericList<short[]>();
			for (int c = 0; c < hSampling.length; c++)
				stripBlocks.addItem(new short[mcusPerLine * hSampling[c] * vSampling[c] * 64]);
			quantizeStrip(stripBlocks, 0);
			writeBaselineRow(output, stripBlocks, 0, strip);
		}
		else
		{
			if (blocks == null)
				allocateBlocks();
			quantizeStrip(blocks, strip);
			if (pass == 1 && strip == mcuRows - 1)
				writeProgressiveScans(output);
		}
		strip++;
	}

	private void allocateBlocks()
	{
		blocks = new GenericList<short[]>();
		for (int c = 0; c < hSampling.length; c++)
			blocks.addItem(new short[mcusPerLine * hSampling[c] * mcuRows * vSampling[c] * 64]);
	}

	/**
	 * Downsamples, transforms and quantizes the blocks of the current strip into MCU row mcuRow
	 * of target.
	 */
	private void quantizeStrip(GenericList<short[]> target, int mcuRow)
	{
		int stride = mcusPerLine * maxH * 8;
		int shift = precision == 8 ? 128 : 2048;
		double[] samples = new double[64];
		double[] transformed = new double[64];
		for (int c = 0; c < hSampling.length; c++)
		{
			short[] plane = coefficients[c];
			short[] store = target.get(c);
			int[] quant = ((ScanComponent2) frame.getComponents().lookup(Byte.valueOf((byte) tableIds[c]))).quantValues;
			int sx = maxH / hSampling[c];
			int sy = maxV / vSampling[c];
			int blocksWide = mcusPerLine * hSampling[c];
			for (int by = 0; by < vSampling[c]; by++)
			{
				for (int bx = 0; bx < blocksWide; bx++)
				{
					int x0 = bx * 8 * sx;
					int y0 = by * 8 * sy;
					for (int y = 0; y < 8; y++)
					{
						for (int x = 0; x < 8; x++)
						{
							int sum = 0;
							for (int j = 0; j < sy; j++)
							{
								int row = (y0 + y * sy + j) * stride + x0 + x * sx;
								for (int i = 0; i < sx; i++)
									sum += plane[row + i];
							}
							samples[y * 8 + x] = (double) sum / (sx * sy) - shift;
						}
					}
					forwardDct(samples, transformed);
					int offset = ((mcuRow * vSampling[c] + by) * blocksWide + bx) * 64;
					for (int k = 0; k < 64; k++)
					{
						double value = transformed[k] / quant[k];
						store[offset + k] = (short) (value < 0 ? -Math.floor(-value + 0.5) : Math.floor(value + 0.5));
					}
				}
			}
		}
	}

	private static void forwardDct(double[] samples, double[] result)
	{
		double[] rows = new double[64];
		for (int y = 0; y < 8; y++)
		{
			for (int u = 0; u < 8; u++)
			{
				double sum = 0;
				for (int x = 0; x < 8; x++)
					sum += samples[y * 8 + x] * DCT_BASIS[x][u];
				rows[y * 8 + u] = sum;
			}
		}
		for (int u = 0; u < 8; u++)
		{
			for (int v = 0; v < 8; v++)
			{
				double sum = 0;
				for (int y = 0; y < 8; y++)
					sum += rows[y * 8 + u] * DCT_BASIS[y][v];
				result[v * 8 + u] = sum;
			}
		}
	}

	/**
	 * Writes MCU row mcuRow, held as row storeRow of store; the first row opens the scan and the
	 * last one closes it.
	 */
	private void writeBaselineRow(ByteWriter output, GenericList<short[]> store, int storeRow, int mcuRow)
	{
		if (mcuRow == 0)
		{
			writeHuffmanTables(output);
			int[] all = new int[hSampling.length];
			for (int c = 0; c < all.length; c++)
				all[c] = c;
			writeScanHeader(output, all, 0, 63);
			bits = new BitWriter(output);
			dcPredictors = new int[hSampling.length];
		}
		for (int mx = 0; mx < mcusPerLine; mx++)
		{
			for (int c = 0; c < hSampling.length; c++)
			{
				short[] blockData = store.get(c);
				int blocksWide = mcusPerLine * hSampling[c];
				for (int by = 0; by < vSampling[c]; by++)
					for (int bx = 0; bx < hSampling[c]; bx++)
						encodeBlock(c, blockData, ((storeRow * vSampling[c] + by) * blocksWide + mx * hSampling[c] + bx) * 64, 0, 63);
			}
		}
		if (mcuRow == mcuRows - 1)
			bits.flush();
	}

	/**
	 * Spectral selection: an interleaved DC scan, then AC coefficients 1-5 and 6-63 of each
	 * component in scans of their own.
	 */
	private void writeProgressiveScans(ByteWriter output)
	{
		int count = hSampling.length;
		writeHuffmanTables(output);
		int[] all = new int[count];
		for (int c = 0; c < count; c++)
			all[c] = c;
		writeScanHeader(output, all, 0, 0);
		bits = new BitWriter(output);
		dcPredictors = new int[count];
		for (int my = 0; my < mcuRows; my++)
		{
			for (int mx = 0; mx < mcusPerLine; mx++)
			{
				for (int c = 0; c < count; c++)
				{
					short[] store = blocks.get(c);
					int blocksWide = mcusPerLine * hSampling[c];
					for (int by = 0; by < vSampling[c]; by++)
						for (int bx = 0; bx < hSampling[c]; bx++)
							encodeBlock(c, store, ((my * vSampling[c] + by) * blocksWide + mx * hSampling[c] + bx) * 64, 0, 0);
				}
			}
		}
		bits.flush();

		int[][] bands = { { 1, 5 }, { 6, 63 } };
		for (int c = 0; c < count; c++)
		{
			// A scan of one component covers only the blocks its own size needs.
			int componentWidth = (width * hSampling[c] + maxH - 1) / maxH;
			int componentHeight = (height * vSampling[c] + maxV - 1) / maxV;
			int blocksWide = (componentWidth + 7) / 8;
			int blocksHigh = (componentHeight + 7) / 8;
			int stride = mcusPerLine * hSampling[c];
			short[] store = blocks.get(c);
			for (int[] band : bands)
			{
				writeScanHeader(output, new int[] { c }, band[0], band[1]);
				bits = new BitWriter(output);
				for (int by = 0; by < blocksHigh; by++)
					for (int bx = 0; bx < blocksWide; bx++)
						encodeBlock(c, store, (by * stride + bx) * 64, band[0], band[1]);
				bits.flush();
			}
		}
	}

	private void encodeBlock(int component, short[] store, int offset, int start, int end)
	{
		int table = tableIds[component];
		if (start == 0)
		{
			int dc = store[offset];
			int diff = dc - dcPredictors[component];
			dcPredictors[component] = dc;
			int size = bitLength(diff);
			writeSymbol(dcTables[table], size);
			if (size > 0)
				bits.writeBits(diff < 0 ? diff - 1 : diff, size);
		}
		int run = 0;
		for (int k = Math.max(start, 1); k <= end; k++)
		{
			int value = store[offset + ZigZagOrder.ORDER[k]];
			if (value == 0)
			{
				run++;
				continue;
			}
			while (run > 15)
			{
				writeSymbol(acTables[table], 0xF0);
				run -= 16;
			}
			int size = bitLength(value);
			writeSymbol(acTables[table], (run << 4) | size);
			bits.writeBits(value < 0 ? value - 1 : value, size);
			run = 0;
		}
		if (run > 0)
			writeSymbol(acTables[table], 0x00);
	}

	private void writeSymbol(HuffmanTable table, int symbol)
	{
		int length = table.getLengthBySymbol()[symbol];
		if (length == 0)
			throw new NotSupportedException("Jpeg Huffman table has no code for a coefficient.");
		bits.writeBits(table.getCodeBySymbol()[symbol], length);
	}

	private static int bitLength(int value)
	{
		return 32 - Integer.numberOfLeadingZeros(Math.abs(value));
	}

	private void writeScanHeader(ByteWriter output, int[] components, int start, int end)
	{
		output.writeByte((byte) 0xFF);
		output.writeByte((byte) 0xDA);
		output.writeShort(6 + 2 * components.length);
		output.writeByte((byte) components.length);
		for (int c : components)
		{
			output.writeByte((byte) (c + 1));
			output.writeByte((byte) (tableIds[c] << 4 | tableIds[c]));
		}
		output.writeByte((byte) start);
		output.writeByte((byte) end);
		output.writeByte((byte) 0);
	}

	/**
	 * The tables of Annex K.3 for 8-bit samples; 12-bit samples need every category up to 15, so
	 * they get tables that code all symbols (Annex K.2 over equal counts).
	 */
	private void writeHuffmanTables(ByteWriter output)
	{
		int tableCount = 1;
		for (int id : tableIds)
			tableCount = Math.max(tableCount, id + 1);
		dcTables = new HuffmanTable[tableCount];
		acTables = new HuffmanTable[tableCount];
		HuffmanTable[] written = new HuffmanTable[tableCount * 2];
		for (int id = 0; id < tableCount; id++)
		{
			if (precision == 8)
			{
				dcTables[id] = new HuffmanTable((byte) 0, (byte) id, (id == 0 ? DC_LUMINANCE_BITS : DC_CHROMINANCE_BITS).clone(), DC_VALUES.clone());
				acTables[id] = new HuffmanTable((byte) 1, (byte) id, (id == 0 ? AC_LUMINANCE_BITS : AC_CHROMINANCE_BITS).clone(),
						toBytes(id == 0 ? AC_LUMINANCE_VALUES : AC_CHROMINANCE_VALUES));
			}
			else
			{
				long[] dcCounts = new long[257];
				for (int size = 0; size <= 15; size++)
					dcCounts[size] = 1;
				long[] acCounts = new long[257];
				acCounts[0x00] = 1;
				acCounts[0xF0] = 1;
				for (int run = 0; run < 16; run++)
					for (int size = 1; size <= 14; size++)
						acCounts[(run << 4) | size] = 1;
				dcTables[id] = buildTable((byte) 0, (byte) id, dcCounts);
				acTables[id] = buildTable((byte) 1, (byte) id, acCounts);
			}
			written[id * 2] = dcTables[id];
			written[id * 2 + 1] = acTables[id];
		}
		HuffmanTable.writeTables(output, written);
	}

	private static byte[] toBytes(int[] values)
	{
		byte[] result = new byte[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = (byte) values[i];
		return result;
	}

	/**
	 * Code lengths of at most 16 bits from symbol counts, as in ITU-T T.81 Annex K.2; a reserved
	 * symbol keeps the all-ones code out of the table.
	 */
	private static HuffmanTable buildTable(byte tableClass, byte id, long[] counts)
	{
		long[] freq = counts.clone();
		freq[256] = 1;
		int[] codeSize = new int[257];
		int[] others = new int[257];
		java.util.Arrays.fill(others, -1);
		while (true)
		{
			int c1 = -1;
			long v = Long.MAX_VALUE;
			for (int i = 0; i <= 256; i++)
			{
				if (freq[i] != 0 && freq[i] <= v)
				{
					v = freq[i];
					c1 = i;
				}
			}
			int c2 = -1;
			v = Long.MAX_VALUE;
			for (int i = 0; i <= 256; i++)
			{
				if (freq[i] != 0 && freq[i] <= v && i != c1)
				{
					v = freq[i];
					c2 = i;
				}
			}
			if (c2 < 0)
				break;
			freq[c1] += freq[c2];
			freq[c2] = 0;
			codeSize[c1]++;
			while (others[c1] >= 0)
			{
				c1 = others[c1];
				codeSize[c1]++;
			}
			others[c1] = c2;
			codeSize[c2]++;
			while (others[c2] >= 0)
			{
				c2 = others[c2];
				codeSize[c2]++;
			}
		}
		int[] lengthCounts = new int[33];
		for (int i = 0; i <= 256; i++)
			if (codeSize[i] != 0)
				lengthCounts[codeSize[i]]++;
		for (int i = 32; i > 16; i--)
		{
			while (lengthCounts[i] > 0)
			{
				int j = i - 2;
				while (lengthCounts[j] == 0)
					j--;
				lengthCounts[i] -= 2;
				lengthCounts[i - 1]++;
				lengthCounts[j + 1] += 2;
				lengthCounts[j]--;
			}
		}
		int last = 16;
		while (lengthCounts[last] == 0)
			last--;
		lengthCounts[last]--;
		byte[] bitsByLength = new byte[17];
		for (int i = 1; i <= 16; i++)
			bitsByLength[i] = (byte) lengthCounts[i];
		byte[] symbols = new byte[256];
		int p = 0;
		for (int length = 1; length <= 32; length++)
			for (int symbol = 0; symbol < 256; symbol++)
				if (codeSize[symbol] == length)
					symbols[p++] = (byte) symbol;
		return new HuffmanTable(tableClass, id, bitsByLength, symbols);
	}

	@Override
	protected void onDispose()
	{
		// The blocks stay with whoever took them through getBlocks for the next pass.
		coefficients = null;
		bits = null;
		super.onDispose();
	}

	/**
	 * The frame's geometry, quantization tables (by table index) and frame header.
	 */
	public static final class Frame
	{
		private final DctFrameWriter owner;
		private final int blockColumns;
		private final int blockRows;
		private final BiMap<Byte, ScanComponent2> components;
		private final FrameHeader headerData;

		private Frame(DctFrameWriter owner, int blockColumns, int blockRows, BiMap<Byte, ScanComponent2> components, FrameHeader headerData)
		{
			this.owner = owner;
			this.blockColumns = blockColumns;
			this.blockRows = blockRows;
			this.components = components;
			this.headerData = headerData;
		}

		public int getBlockColumns()
		{
			return blockColumns;
		}

		public int getBlockRows()
		{
			return blockRows;
		}

		public EncoderSettings getSettings()
		{
			return owner.settings;
		}

		public BiMap<Byte, ScanComponent2> getComponents()
		{
			return components;
		}

		public FrameHeader getHeaderData()
		{
			return headerData;
		}

		public DctFrameWriter getStreamContainer()
		{
			return owner;
		}
	}
}
