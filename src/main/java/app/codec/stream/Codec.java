package app.codec.stream;

import app.errors.FormatError;
import app.mapping.GenericList;
import image.jpeg2000.tile.MathUtils;

import java.util.Arrays;

/**
 * The JPEG 2000 code stream markers: the table of marker handlers and the reading of the start of
 * the code stream and of the tile-part data.
 *
 * <p>Only the segments that lay out the image (SIZ) and the tile parts (SOT) are read field by
 * field here. The other segments are kept as they stand, those of the main header in the
 * container and those of a tile-part header in the tile, for the tile coder to hand on to the code
 * stream decoder with the tile data.</p>
 *
 * <p>Decoder states, as the image decoder uses them: 0x1 start of code stream, 0x2 SIZ expected,
 * 0x4 main header, 0x8 SOT expected, 0x10 tile-part header, 0x40 no EOC, 0x80 tile data, 0x100
 * end of code stream.</p>
 */
public final class Codec {
	private static final int STATE_SIZ = 0x2;
	private static final int STATE_MAIN = 0x4;
	private static final int STATE_SOT = 0x8;
	private static final int STATE_TILE = 0x10;
	private static final int STATE_NO_EOC = 0x40;

	private static final long SOC = 0xFF4F;
	private static final long SOT = 0xFF90;
	private static final long SIZ = 0xFF51;

	private static final Codec INSTANCE = new Codec();

	private final MarkerHandler[] handlers;
	private final MarkerHandler unknown;

	private Codec() {
		BlockDecoder skip = new SegmentSkipper();
		handlers = new MarkerHandler[] {
			new MarkerHandler(SOT, STATE_MAIN | STATE_SOT, new SotParser()),
			new MarkerHandler(SIZ, STATE_SIZ, new SizParser()),
			kept(0xFF52, STATE_MAIN | STATE_TILE), // COD
			kept(0xFF53, STATE_MAIN | STATE_TILE), // COC
			kept(0xFF5E, STATE_MAIN | STATE_TILE), // RGN
			kept(0xFF5C, STATE_MAIN | STATE_TILE), // QCD
			kept(0xFF5D, STATE_MAIN | STATE_TILE), // QCC
			kept(0xFF5F, STATE_MAIN | STATE_TILE), // POC
			new MarkerHandler(0xFF55, STATE_MAIN, skip), // TLM
			new MarkerHandler(0xFF57, STATE_MAIN, skip), // PLM
			kept(0xFF58, STATE_TILE), // PLT
			kept(0xFF60, STATE_MAIN), // PPM
			kept(0xFF61, STATE_TILE), // PPT
			kept(0xFF63, STATE_MAIN), // CRG
			kept(0xFF64, STATE_MAIN | STATE_TILE), // COM
			kept(0xFF74, STATE_MAIN | STATE_TILE), // MCT
			kept(0xFF75, STATE_MAIN | STATE_TILE), // MCC
			kept(0xFF77, STATE_MAIN | STATE_TILE), // MCO
			kept(0xFF78, STATE_MAIN) // CBD
		};
		unknown = new MarkerHandler(0, STATE_MAIN | STATE_TILE, skip);
	}

	private static MarkerHandler kept(long marker, long allowedStates) {
		return new MarkerHandler(marker, allowedStates, new SegmentKeeper(marker));
	}

	public static Codec getInstance() {
		return INSTANCE;
	}

	/**
	 * The handler of the marker, or the handler with marker 0 when the table does not know it.
	 */
	public MarkerHandler getHandler(long marker) {
		for (MarkerHandler handler : handlers) {
			if (handler.getMarker() == (marker & 0xFFFFL)) {
				return handler;
			}
		}
		return unknown;
	}

	/**
	 * Reads the SOC marker that opens the code stream; the SIZ segment is expected next.
	 */
	public boolean readStart(DecodeContext context, ByteWindowReader reader) {
		byte[][] buff = {new byte[2]};
		long[] pos = {0L};
		long[] marker = {0L};

		if (StreamUtils.read(reader, buff, pos, 2L) != 2L) {
			throw new FormatError("The code stream ends before its SOC marker.");
		}

		StreamUtils.readUnsigned(buff[0], 0L, marker, 2L);

		if (marker[0] != SOC) {
			throw new FormatError("Expected a SOC marker at the start of the code stream.");
		}

		context.getContainer().setOffset(reader.getPosition() - 2L);
		context.getContainer().setMainHeader(new byte[] {(byte) 0xFF, (byte) 0x4F});
		registerMainMarker(context.getStreamIndex(), SOC, reader.getPosition() - 2L, 2L);
		context.getState().setFlags(STATE_SIZ);
		return true;
	}

	/**
	 * Reads on, two bytes at a time, until a marker the table knows; marker receives it.
	 *
	 * @return <code>false</code> when the stream ends first.
	 */
	public boolean skipToMarker(DecodeContext context, ByteWindowReader reader, long[] marker) {
		byte[][] buff = {new byte[2]};

		while (true) {
			long[] pos = {0L};

			if (StreamUtils.read(reader, buff, pos, 2L) != 2L) {
				return false;
			}

			StreamUtils.readUnsigned(buff[0], 0L, marker, 2L);

			if (marker[0] >= 0xFF00 && getHandler(marker[0]).getMarker() != 0) {
				return true;
			}
		}
	}

	/**
	 * Records a marker of the main header in the index of the code stream.
	 */
	public boolean registerMainMarker(SegmentInfo index, long marker, long position, long length) {
		FrameHeader2[] headers = index.getMarkers();

		if (index.getCount() + 1 > index.getCapacity()) {
			index.setCapacity(index.getCapacity() + 100);
			headers = Arrays.copyOf(headers, index.getCapacity());
			index.setMarkers(headers);
		}

		if (headers[index.getCount()] == null) {
			headers[index.getCount()] = new FrameHeader2();
		}

		headers[index.getCount()].setFlags((short) marker);
		headers[index.getCount()].setOffset(position);
		headers[index.getCount()].setCount((int) length);
		index.setCount(index.getCount() + 1);
		return true;
	}

	/**
	 * Reads the data of the current tile part, after its SOD marker, into the tile. The tile can be
	 * decoded once its last tile part is read (every tile part, while the SOT markers give no
	 * count).
	 */
	public boolean nextTilePart(DecodeContext context, ByteWindowReader reader) {
		ByteOps state = context.getState();
		ChunkState tile = context.getContainer().getTiles()[context.getCurrentTile()];
		long length;

		if (state.isLastTilePart()) {
			length = StreamUtils.available(reader) - 2;
		} else {
			length = state.getTileRemaining() >= 2 ? state.getTileRemaining() - 2 : state.getTileRemaining();
		}

		if (length < 0) {
			return false;
		}

		if (tile.getCodingParams() == null) {
			tile.setCodingParams(new TileData());
		}

		byte[][] buff = {new byte[(int) length]};
		long[] pos = {0L};
		long read = length == 0 ? 0 : StreamUtils.read(reader, buff, pos, length);

		if (read == 0xFFFFFFFEL) {
			read = 0;
		}

		tile.getCodingParams().append(buff[0], 0, (int) read);
		tile.setStatus(tile.getStatus() + 1);

		if (tile.getPartCount() == 0 || tile.getStatus() >= tile.getPartCount()) {
			state.setHeaderPending(true);
		}

		state.setFlags(read != length ? STATE_NO_EOC : STATE_SOT);
		return true;
	}

	/**
	 * Adds a marker segment to the main header kept in the container, or in a tile-part header to
	 * the segments kept with the current tile.
	 */
	private static void keep(DecodeContext context, long marker, byte[] data, int offset, int length) {
		byte[] segment = new byte[length + 4];
		segment[0] = (byte) (marker >> 8);
		segment[1] = (byte) marker;
		segment[2] = (byte) ((length + 2) >> 8);
		segment[3] = (byte) (length + 2);
		System.arraycopy(data, offset, segment, 4, length);

		if ((context.getState().getFlags() & STATE_TILE) != 0) {
			ChunkState tile = context.getContainer().getTiles()[context.getCurrentTile()];
			tile.setHeader(concat(tile.getHeader(), segment));
		} else {
			Container2 container = context.getContainer();
			container.setMainHeader(concat(container.getMainHeader(), segment));
		}
	}

	private static byte[] concat(byte[] head, byte[] tail) {
		if (head == null) {
			return tail;
		}
		byte[] all = Arrays.copyOf(head, head.length + tail.length);
		System.arraycopy(tail, 0, all, head.length, tail.length);
		return all;
	}

	private static long readValue(byte[] data, int offset, int length) {
		long[] value = {0L};
		StreamUtils.readUnsigned(data, offset, value, length);
		return value[0];
	}

	/**
	 * Keeps the segment of its marker for the code stream decoder.
	 */
	private static final class SegmentKeeper extends BlockDecoder {
		private final long marker;

		SegmentKeeper(long marker) {
			this.marker = marker;
		}

		@Override
		public boolean decodeBlock(DecodeContext ctx, byte[] data, int offset, int length) {
			keep(ctx, marker, data, offset, length);
			return true;
		}
	}

	/**
	 * Skips the segment of a marker the table does not know, and the tile-part length lists (TLM,
	 * PLM), which do not hold for the code stream of a single tile.
	 */
	private static final class SegmentSkipper extends BlockDecoder {
		@Override
		public boolean decodeBlock(DecodeContext ctx, byte[] data, int offset, int length) {
			return length >= 0;
		}
	}

	/**
	 * The image and tile grid (SIZ): fills the image, its components, the tile grid of the
	 * container and the tiles.
	 */
	private static final class SizParser extends BlockDecoder {
		@Override
		public boolean decodeBlock(DecodeContext ctx, byte[] data, int offset, int length) {
			if (length < 36) {
				return false;
			}

			long x1 = readValue(data, offset + 2, 4);
			long y1 = readValue(data, offset + 6, 4);
			long x0 = readValue(data, offset + 10, 4);
			long y0 = readValue(data, offset + 14, 4);
			long tileWidth = readValue(data, offset + 18, 4);
			long tileHeight = readValue(data, offset + 22, 4);
			long tileX0 = readValue(data, offset + 26, 4);
			long tileY0 = readValue(data, offset + 30, 4);
			int count = (int) readValue(data, offset + 34, 2);

			if (count == 0 || length != 36 + 3 * count || x0 >= x1 || y0 >= y1
					|| tileWidth == 0 || tileHeight == 0 || tileX0 > x0 || tileY0 > y0) {
				return false;
			}

			ComponentImage image = ctx.getImage();
			image.setX0(x0);
			image.setY0(y0);
			image.setX1(x1);
			image.setY1(y1);
			image.setComponentCount(count);

			GenericList<StreamPosition> components = new GenericList<>();

			for (int i = 0; i < count; i++) {
				int at = offset + 36 + 3 * i;
				long dx = data[at + 1] & 0xFF;
				long dy = data[at + 2] & 0xFF;

				if (dx == 0 || dy == 0) {
					return false;
				}

				StreamPosition component = new StreamPosition();
				component.setPrecision((data[at] & 0x7F) + 1);
				component.setSignFlag((data[at] & 0x80) != 0 ? 1 : 0);
				component.setDx(dx);
				component.setDy(dy);
				component.setX0(MathUtils.roundUp((int) x0, (int) dx));
				component.setY0(MathUtils.roundUp((int) y0, (int) dy));
				component.setWidth(MathUtils.roundUp((int) x1, (int) dx) - component.getX0());
				component.setHeight(MathUtils.roundUp((int) y1, (int) dy) - component.getY0());
				components.add(component);
			}

			image.setComponents(components);

			Container2 container = ctx.getContainer();
			container.setTileOriginX(tileX0);
			container.setTileOriginY(tileY0);
			container.setTileWidth(tileWidth);
			container.setTileHeight(tileHeight);
			container.setTilesX(MathUtils.roundUp((int) (x1 - tileX0), (int) tileWidth));
			container.setTilesY(MathUtils.roundUp((int) (y1 - tileY0), (int) tileHeight));

			ChunkState[] tiles = new ChunkState[container.getTilesX() * container.getTilesY()];

			for (int n = 0; n < tiles.length; n++) {
				tiles[n] = new ChunkState();
				tiles[n].setRegions(newRegions(count));
			}

			container.setTiles(tiles);

			ChunkState defaultTile = ctx.getState().getDefaultTile();
			defaultTile.setRegions(newRegions(count));
			defaultTile.setComponentParams(new GenericList<>());

			keep(ctx, SIZ, data, offset, length);
			ctx.getState().setFlags(STATE_MAIN);
			return true;
		}

		private static Region[] newRegions(int count) {
			Region[] regions = new Region[count];
			for (int i = 0; i < count; i++) {
				regions[i] = new Region();
			}
			return regions;
		}
	}

	/**
	 * The start of a tile part (SOT): the tile, the length of the tile part and the number of tile
	 * parts of the tile.
	 */
	private static final class SotParser extends BlockDecoder {
		@Override
		public boolean decodeBlock(DecodeContext ctx, byte[] data, int offset, int length) {
			if (length != 8) {
				return false;
			}

			int tileIndex = (int) readValue(data, offset, 2);
			long partLength = readValue(data, offset + 2, 4);
			long partCount = data[offset + 7] & 0xFF;
			ChunkState[] tiles = ctx.getContainer().getTiles();

			if (tileIndex >= tiles.length || (partLength != 0 && partLength < 14)) {
				return false;
			}

			ctx.setCurrentTile(tileIndex);

			if (partCount != 0) {
				tiles[tileIndex].setPartCount(partCount);
			}

			ByteOps state = ctx.getState();
			state.setLastTilePart(partLength == 0);
			state.setTileRemaining(partLength == 0 ? 0 : partLength - 12);
			state.setFlags(STATE_TILE);
			return true;
		}
	}
}
