package app.codec.stream;

import app.mapping.GenericList;
import image.jpeg2000.tile.MathUtils;

import java.awt.image.Raster;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * The tile coder: the samples of a tile come from the JPEG 2000 reader of the class path
 * (javax.imageio format "jpeg2000"), which is given a code stream of that tile alone: the main
 * header with the image area cut down to the tile, one tile part with the tile's header segments
 * and all its data, and EOC.
 */
public class SimpleCodec extends BaseSampleDecoder {
	private ComponentImage image;
	private Container2 grid;
	private final TileImage tileData = new TileImage();
	private int levels;

	// The prepared tile on the image grid and, per component, on the component's grid.
	private long tileX0;
	private long tileY0;
	private long tileX1;
	private long tileY1;
	private long gridX0;
	private long gridY0;
	private long[][] areas;
	private int[][] samples;

	@Override
	public void setup(ComponentImage image, Container2 grid) {
		this.image = image;
		this.grid = grid;
		this.levels = readLevels(grid.getMainHeader());
	}

	@Override
	public TileImage getTileData() {
		return tileData;
	}

	@Override
	boolean prepare(long tileIndex) {
		int tilesX = grid.getTilesX();
		long p = tileIndex % tilesX;
		long q = tileIndex / tilesX;

		gridX0 = grid.getTileOriginX() + p * grid.getTileWidth();
		gridY0 = grid.getTileOriginY() + q * grid.getTileHeight();
		tileX0 = Math.max(gridX0, image.getX0());
		tileY0 = Math.max(gridY0, image.getY0());
		tileX1 = Math.min(gridX0 + grid.getTileWidth(), image.getX1());
		tileY1 = Math.min(gridY0 + grid.getTileHeight(), image.getY1());

		if (tileX0 >= tileX1 || tileY0 >= tileY1) {
			return false;
		}

		GenericList<StreamPosition> components = image.getComponents();
		int count = (int) image.getComponentCount();
		int bitDepth = 0;
		areas = new long[count][];

		for (int c = 0; c < count; c++) {
			StreamPosition component = components.get(c);
			int dx = (int) component.getDx();
			int dy = (int) component.getDy();
			areas[c] = new long[] {
				MathUtils.roundUp((int) tileX0, dx), MathUtils.roundUp((int) tileY0, dy),
				MathUtils.roundUp((int) tileX1, dx), MathUtils.roundUp((int) tileY1, dy)};
			bitDepth = Math.max(bitDepth, (int) component.getPrecision());
		}

		TileInfo info = tileData.getTileInfos()[0];
		info.setWidth((int) (tileX1 - tileX0));
		info.setHeight((int) (tileY1 - tileY0));
		info.setLevel(levels);
		info.setBitDepth(bitDepth);
		info.setPosition(tileY0 * (image.getX1() - image.getX0()) + tileX0);
		info.setNumComps(count);
		return true;
	}

	@Override
	long getOutputSize() {
		long size = 0;
		for (int c = 0; c < areas.length; c++) {
			size += areaOf(c) * bytesOf(c);
		}
		return size;
	}

	@Override
	boolean decodeTile(byte[] data, byte[] tileHeader, long tileIndex) {
		byte[] stream = tileStream(data, tileHeader == null ? new byte[0] : tileHeader);
		Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("jpeg2000");

		if (!readers.hasNext()) {
			return false;
		}

		ImageReader reader = readers.next();

		try (ImageInputStream input = ImageIO.createImageInputStream(new ByteArrayInputStream(stream))) {
			reader.setInput(input);
			Raster raster = reader.readRaster(0, null);
			samples = new int[areas.length][];

			for (int c = 0; c < areas.length; c++) {
				samples[c] = readComponent(raster, c);
			}

			return true;
		} catch (IOException | RuntimeException e) {
			samples = null;
			return false;
		} finally {
			reader.dispose();
		}
	}

	@Override
	public boolean decode(byte[] dest, long length) {
		if (samples == null || length < getOutputSize() || dest.length < getOutputSize()) {
			return false;
		}

		int at = 0;

		for (int c = 0; c < samples.length; c++) {
			int bytes = bytesOf(c);
			for (int value : samples[c]) {
				for (int b = bytes - 1; b >= 0; b--) {
					dest[at++] = (byte) (value >> (8 * b));
				}
			}
		}

		return true;
	}

	@Override
	public void endTile() {
		samples = null;
	}

	@Override
	public boolean writeImage(byte[][] data, ComponentImage output) {
		GenericList<StreamPosition> components = output.getComponents();
		int at = 0;

		for (int c = 0; c < areas.length; c++) {
			StreamPosition component = components.get(c);
			int bytes = bytesOf(c);
			boolean signed = component.getSignFlag() != 0;
			long[] area = areas[c];
			long width = component.getWidth();
			long height = component.getHeight();

			if (component.getData() == null) {
				component.setData(new int[(int) (width * height)]);
			}

			int[] target = component.getData();

			for (long y = area[1]; y < area[3]; y++) {
				for (long x = area[0]; x < area[2]; x++) {
					int value = 0;
					for (int b = 0; b < bytes; b++) {
						value = (value << 8) | (data[0][at++] & 0xFF);
					}
					if (signed && bytes < 4) {
						value = (value << (32 - 8 * bytes)) >> (32 - 8 * bytes);
					}
					long tx = x - component.getX0();
					long ty = y - component.getY0();
					if (tx >= 0 && ty >= 0 && tx < width && ty < height) {
						target[(int) (ty * width + tx)] = value;
					}
				}
			}

			component.setDecodedLevels(levels);
		}

		return true;
	}

	private long areaOf(int c) {
		return (areas[c][2] - areas[c][0]) * (areas[c][3] - areas[c][1]);
	}

	private int bytesOf(int c) {
		long precision = image.getComponents().get(c).getPrecision();
		return precision <= 8 ? 1 : precision <= 16 ? 2 : 4;
	}

	/**
	 * The samples of component c in the tile, row by row. The reader's raster is on the image grid
	 * and reaches from the grid origin (or, should it start at the tile, from the tile) to the end
	 * of the tile.
	 */
	private int[] readComponent(Raster raster, int c) {
		StreamPosition component = image.getComponents().get(c);
		long[] area = areas[c];
		long originX = raster.getWidth() >= tileX1 ? 0 : tileX0;
		long originY = raster.getHeight() >= tileY1 ? 0 : tileY0;
		int band = Math.min(c, raster.getNumBands() - 1);
		int[] values = new int[(int) areaOf(c)];
		int i = 0;

		for (long y = area[1]; y < area[3]; y++) {
			for (long x = area[0]; x < area[2]; x++) {
				long rx = Math.max(0, Math.min(x * component.getDx() - originX, raster.getWidth() - 1));
				long ry = Math.max(0, Math.min(y * component.getDy() - originY, raster.getHeight() - 1));
				values[i++] = raster.getSample(raster.getMinX() + (int) rx, raster.getMinY() + (int) ry, band);
			}
		}

		return values;
	}

	/**
	 * The code stream of the prepared tile alone.
	 */
	private byte[] tileStream(byte[] data, byte[] tileHeader) {
		byte[] header = Arrays.copyOf(grid.getMainHeader(), grid.getMainHeader().length);

		// SOC, then SIZ: marker, length and capabilities come before the image and tile grid.
		putInt(header, 8, tileX1);
		putInt(header, 12, tileY1);
		putInt(header, 16, tileX0);
		putInt(header, 20, tileY0);
		putInt(header, 32, gridX0);
		putInt(header, 36, gridY0);

		long partLength = 12 + tileHeader.length + 2 + data.length;
		byte[] stream = new byte[header.length + 12 + tileHeader.length + 2 + data.length + 2];
		int at = header.length;

		System.arraycopy(header, 0, stream, 0, header.length);
		stream[at] = (byte) 0xFF;
		stream[at + 1] = (byte) 0x90;
		stream[at + 3] = 10;
		putInt(stream, at + 6, partLength);
		stream[at + 11] = 1;
		at += 12;
		System.arraycopy(tileHeader, 0, stream, at, tileHeader.length);
		at += tileHeader.length;
		stream[at] = (byte) 0xFF;
		stream[at + 1] = (byte) 0x93;
		at += 2;
		System.arraycopy(data, 0, stream, at, data.length);
		at += data.length;
		stream[at] = (byte) 0xFF;
		stream[at + 1] = (byte) 0xD9;
		return stream;
	}

	private static void putInt(byte[] data, int at, long value) {
		data[at] = (byte) (value >> 24);
		data[at + 1] = (byte) (value >> 16);
		data[at + 2] = (byte) (value >> 8);
		data[at + 3] = (byte) value;
	}

	/**
	 * The resolution levels of the COD segment of the main header: its decomposition levels and
	 * one.
	 */
	private static int readLevels(byte[] header) {
		int at = 2;

		while (header != null && at + 4 <= header.length) {
			int marker = ((header[at] & 0xFF) << 8) | (header[at + 1] & 0xFF);
			int length = ((header[at + 2] & 0xFF) << 8) | (header[at + 3] & 0xFF);

			if (marker == 0xFF52 && at + 9 < header.length) {
				return (header[at + 9] & 0xFF) + 1;
			}

			at += 2 + length;
		}

		return 0;
	}
}
