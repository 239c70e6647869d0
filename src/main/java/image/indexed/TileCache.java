/*
 * Caches pixel data for a surface in tiles of three kinds (int, long and bit-packed bytes), each
 * tile holding one array plus a per-row record of which columns have been written. Every public
 * call first picks a single region via pendingRegion, then finds or creates the tile with exactly
 * those bounds. The write methods copy a caller buffer into the tile and mark the overlap dirty.
 * The put and read methods copy only the dirty pixels back out into the caller's buffer. The
 * trackChanges flag, shared by all calls, makes a write skip a tile that already holds changes in
 * the requested area.
 */
package image.indexed;

import app.lang.TypeChecks;
import app.dex.util.access.ValueBase;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.Disposable;
import app.path.op.ParamDecoder;
import app.path.op.ParamSet;
import lib.common.geometry.ColorModel2;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.BaseImage;
import lib.common.geometry.SizedSurface;
import lib.common.geometry.ImageSettings;
import app.mapping.GenericList;
import app.mapping.GenericList.ListCursor;
import app.mapping.IntMap;

import java.util.Arrays;

public class TileCache {
	private SizedSurface source;
	
	/**
	 * Tiles of all three kinds share this list; each lookup filters by runtime type and then
	 * matches bounds, so an int tile and a long tile with equal bounds can coexist.
	 */
	private GenericList<TileCache.TileBase> tiles;
	
	/**
	 * Candidate tile bounds in order of preference; pendingRegion takes the first one that lies
	 * wholly inside the current canvas.
	 */
	private IntRectangle[] regions;
	
	/**
	 * Takes the tile bounds from the width and height decoded from the image's parameter set when
	 * the source is a BaseImage that yields one; otherwise falls back to a fixed list of three
	 * candidate regions.
	 */
	public TileCache(SizedSurface source) {
		this.source = source;
		this.tiles = new GenericList<>();
		
		boolean success = false;
		BaseImage img = TypeChecks.safeCast(source, BaseImage.class);
		ParamSet params;
		if (img != null) {
			Object root = ParamDecoder.findRootValue(img);
			if (root != null) {
				params = ParamDecoder.parseParamSet(root);
				if (params != null) {
					int width = params.width;
					int height = params.height;
					// A zero or negative dimension is treated like a failed decode, so the
					// fallback regions are used instead.
					if (width > 0 && height > 0) {
						success = true;
						regions = new IntRectangle[] { new IntRectangle(0,0, width,height) };
					}
				}
			}
		}
		if (!success) {
			regions = new IntRectangle[] {
					new DoubleLiteral().toRegion(),
					new PdfDocumentContext().toRegion(),
					new ChecksumException().toRegion()
			};
		}
	}
	
	/**
	 * Linear scan for an IntTile whose bounds equal the region exactly; with create set, a new
	 * zeroed tile is appended when none matches, so the result is then never null.
	 */
	private IntTile findIntTile(IntRectangle region, boolean create) {
		IntTile result = null;
		ListCursor<TileBase> it = tiles.iterator();
		try {
			while (it.hasNext()) {
				TileBase tile = it.next();
				if (TypeChecks.isOfType(tile, IntTile.class)) {
					result = (IntTile)tile;
					if (IntRectangle.sameBounds(result.getBounds(), region)) break;
				}
				// Reached for every tile that is not a match, so result is null after the loop
				// unless the break fired.
				result = null;
			}
		} finally {
			// The cursor is disposed in the finally block, so an exception thrown during the scan
			// still releases it.
			if (TypeChecks.isInstanceOf(it, Disposable.class)) it.dispose();
		}
		if (result == null && create) {
			result = new IntTile(region);
			tiles.add(result);
		}
		return result;
	}
	
	/**
	 * The public methods pass this region, not their own argument, as the tile key, so each tile
	 * of a kind has the same bounds while the canvas and regions stay the same. Example: with a
	 * 100x100 canvas and the single region (0,0,64,64), the intersection equals the region, so its
	 * bounds are copied into the rectangle getCanvas returned.
	 */
	private IntRectangle pendingRegion() {
		IntRectangle result = source.getCanvas();
		for (IntRectangle module : regions) {
			if (IntRectangle.sameBounds(IntRectangle.intersection(source.getCanvas(), module), module)) {
				module.copyTo(result);
				break;
			}
		}
		// falls back to the canvas when no region fits inside it
		return result;
	}
	
	/**
	 * Same scan as findIntTile, but a match also needs the tile's color model to equal the
	 * settings' shader, so one region can hold one packed tile per model.
	 */
	private PackedTile findPackedTile(IntRectangle region, ImageSettings settings, boolean create) {
		PackedTile result = null;
		ListCursor<TileCache.TileBase> it = tiles.iterator();
		try {
			while (it.hasNext()) {
				TileBase tile = it.next();
				if (TypeChecks.isOfType(tile, PackedTile.class)) {
					result = (PackedTile)tile;
					if (ColorModel2.sameModel(result.getSampleModel(), settings.getShader()) && IntRectangle.sameBounds(result.getBounds(), region)) break;
				}
				result = null;
			}
		} finally {
			if (TypeChecks.isInstanceOf(it, Disposable.class)) it.dispose();
		}
		if (result == null && create) {
			result = new PackedTile(region, settings.getShader());
			tiles.add(result);
		}
		return result;
	}
	
	/**
	 * Same lookup as findIntTile, restricted to LongTile instances.
	 */
	private LongTile findLongTile(IntRectangle region, boolean create) {
		LongTile result = null;
		ListCursor<TileCache.TileBase> it = tiles.iterator();
		try {
			while (it.hasNext()) {
				TileBase tile = it.next();
				if (TypeChecks.isOfType(tile, LongTile.class)) {
					result = (LongTile)tile;
					if (IntRectangle.sameBounds(result.getBounds(), region)) break;
				}
				result = null;
			}
		} finally {
			if (TypeChecks.isInstanceOf(it, Disposable.class)) it.dispose();
		}
		if (result == null && create) {
			result = new LongTile(region);
			tiles.add(result);
		}
		return result;
	}
	
	private boolean trackChanges;
	// when set, tiles with recorded changes in the region are not overwritten
	public void setTrackChanges(boolean value) {
		trackChanges = value;
	}
	
	/**
	 * Copies only the tile's dirty pixels that fall in region into buffer; does nothing when no
	 * int tile exists yet, because the lookup never creates one.
	 */
	public void putInts(IntRectangle region, int[] buffer) {
		IntTile tile = findIntTile(pendingRegion(), false);
		if (tile != null) tile.setValues(region, buffer);
	}
	
	public void putLongs(IntRectangle region, long[] buffer) {
		LongTile tile = findLongTile(pendingRegion(), false);
		if (tile != null) tile.setValues(region, buffer);
	}
	
	/**
	 * Stores buffer, laid out with region's bounds, into the int tile (created if needed), then
	 * marks the overlap dirty.
	 */
	public void writeInts(IntRectangle region, int[] buffer) {
		IntTile tile = findIntTile(pendingRegion(), true);
		// The store is skipped only when tracking is on and the tile already has dirty pixels
		// anywhere in region, so with tracking on, earlier writes to those pixels are kept.
		if (!tile.hasChangesIn(region) || !trackChanges) {
			tile.getValues(region, buffer);
		}
	}
	
	public void writeLongs(IntRectangle region, long[] buffer) {
		LongTile tile = findLongTile(pendingRegion(), true);
		if (!tile.hasChangesIn(region) || !trackChanges) {
			tile.getValues(region, buffer);
		}
	}
	
	/**
	 * Unpacks only the dirty parts of the packed tile for this shader into buffer; a missing tile
	 * leaves buffer untouched.
	 */
	public void readPacked(byte[] buffer, IntRectangle outerRegion, ImageSettings settings) {
		PackedTile tile = findPackedTile(pendingRegion(), settings, false);
		if (tile != null) tile.readInto(buffer, outerRegion, settings);
	}
	
	/**
	 * The value returned by getBlendMode is passed to writeFrom as the source's row stride in
	 * bytes.
	 */
	public void writePacked(byte[] buffer, IntRectangle outerRegion, ImageSettings settings) {
		PackedTile tile = findPackedTile(pendingRegion(), settings, true);
		if (!tile.hasChangesIn(outerRegion) || !trackChanges) {
			tile.writeFrom(buffer, settings.getBlendMode(), outerRegion);
		}
	}
	
	/**
	 * Holds a tile's bounds and its dirty bookkeeping: dirtyBounds equals bounds once the whole
	 * tile was marked in one call, and otherwise dirtyMap holds per-row column spans keyed by
	 * absolute y.
	 */
	static abstract class TileBase {
		private IntRectangle bounds;
		
		protected TileBase(IntRectangle bounds) {
			// The bounds are copied, so later changes to the caller's rectangle do not move the
			// tile.
			this.bounds = new IntRectangle();
			bounds.copyTo(this.bounds);
			this.dirtyMap = new IntMap<>();
			this.dirtyBounds = IntRectangle.empty();
		}
		
		/**
		 * True when collectDirty finds at least one non-empty dirty rectangle inside region.
		 */
		public final boolean hasChangesIn(IntRectangle region) {
			return this.collectDirty(region).size() > 0;
		}
		
		public final IntRectangle getBounds() {
			return this.bounds;
		}
		
		private IntMap<Integer, DirtyRange> dirtyMap;
		private IntRectangle dirtyBounds;
		
		/**
		 * Adds the region to the dirty record. A region equal to the whole tile sets dirtyBounds
		 * and skips the per-row map. A region covering the full tile width sets each of its rows
		 * to full. Any other region is merged into each row's sorted list of half-open [start,
		 * end) column pairs.
		 */
		protected final void markDirty(IntRectangle dirtyRegion) {
			// Returns at once when dirtyBounds already equals bounds, because the whole tile is
			// then dirty and nothing can be added.
			if (!IntRectangle.notEqual(dirtyBounds, this.bounds)) return;
			if (IntRectangle.sameBounds(dirtyRegion, this.bounds)) {
				this.bounds.copyTo(this.dirtyBounds);
				return;
			}
			boolean markRowsFull = dirtyRegion.getX() == this.bounds.getX() && dirtyRegion.getMaxX() == this.bounds.getMaxX();
			int startRow = dirtyRegion.getX(), endRow = dirtyRegion.getMaxX();
			for (int y = dirtyRegion.getY(); y < dirtyRegion.getMaxY(); y++) {
				// Each row's entry is replaced with a new DirtyRange rather than changed in place,
				// because copies share their spans array.
				DirtyRange range = new DirtyRange();
				if (dirtyMap.containsKey(y)) {
					DirtyRange copyfrom = dirtyMap.get(y);
					copyfrom.copyTo(range);
				}
				if (markRowsFull) {
					range.full = true;
					range.spans = null;
				} else if (!range.full) {
					int[] source = range.spans;
					int[] result;
					if (source == null) {
						result = new int[] { startRow, endRow };
					} else {
						int startIndex, endIndex;
						// Arrays.binarySearch returns -(insertion point) - 1 on a miss, and the
						// bitwise NOT turns that back into the insertion point. An even index
						// lands at a span start and an odd index inside a span.
						startIndex = Arrays.binarySearch(source, startRow);
						endIndex = Arrays.binarySearch(source, endRow);
						if (startIndex < 0) startIndex ^= 0xFFFFFFFF; // insertion point
						if (endIndex < 0) endIndex ^= 0xFFFFFFFF; // insertion point
						// adjust end index
						if (endIndex < source.length) {
							if (endIndex % 2 == 0) { // overlaps existing range
								if (source[endIndex] == endRow) endIndex++; // end touches the start of an existing range
								else if (endIndex > 0) endIndex--; // will merge with previous range
							}
						}
						// adjust start index
						if (startIndex < source.length) {
							if (startIndex % 2 != 0) { // overlaps existing range
								if (startIndex > 0) startIndex--; // merge with previous
							}
						}
						// Worked example: spans {2,5,10,14} plus [4,8). The start index 1 is odd
						// and steps back to 0. The end index 2 sees source[2] = 10, not 8, and
						// steps back to 1. mergedEnd = max(5,8) = 8 and mergedStart = min(2,4) =
						// 2.
						int mergedEnd = (endIndex > 0 && endIndex < source.length ? Maths.maxInt(source[endIndex], endRow) : endRow);
						int mergedStart = (startIndex < source.length ? Maths.minInt(source[startIndex], startRow) : startRow);
						if (startIndex > 0) {
							// there are dirty intervals before the merged region
						} else startIndex = 0;
						// Counts array entries, not pairs, taken unchanged from the tail of
						// source. In the example above, endIndex 1 < 2 gives 4 - 1 - 1 = 2, which
						// keeps {10,14}.
						int unchangedIntervals;
						if (endIndex < source.length-2) unchangedIntervals = source.length - endIndex - 1;
						else if (endIndex == 0) unchangedIntervals = source.length;
						else unchangedIntervals = 0;
						// The entries before startIndex, the merged pair and the kept tail. The
						// example gives 0 + 2 + 2 = 4 and the result {2,8,10,14}.
						int resultLen = startIndex + unchangedIntervals + 2;
						result = new int[resultLen];
						if (startIndex > 0) System.arraycopy(source, 0, result, 0, startIndex);
						if (unchangedIntervals > 0) System.arraycopy(source, source.length - unchangedIntervals, result, resultLen - unchangedIntervals, unchangedIntervals);
						result[startIndex++] = mergedStart;
						result[startIndex++] = mergedEnd;
						// A single span that covers the tile's whole width is stored as a full row
						// instead.
						if (resultLen == 2 && result[0] == this.bounds.getX() && result[1] == this.bounds.getMaxX()) {
							range.full = true;
							result = null;
						}
					}
					range.spans = result;
				}
				dirtyMap.put(y, range.duplicate());
			}
		}
		/**
		 * Returns dirty rectangles clipped to both the tile and outerRegion: one rectangle when
		 * the whole tile is dirty, otherwise one 1-pixel-high rectangle per full row and one per
		 * span. Rows without a map entry add nothing, and an outerRegion that misses the tile
		 * gives an empty list.
		 */
		protected final GenericList<IntRectangle> collectDirty(IntRectangle outerRegion) {
			GenericList<IntRectangle> result = new GenericList<>();
			IntRectangle renderRegion = IntRectangle.intersection(outerRegion, this.bounds);
			if (renderRegion.getWidth() > 0 && renderRegion.getHeight() > 0) {
				if (IntRectangle.sameBounds(this.dirtyBounds, this.bounds))
					result.add(renderRegion);
				else {
					int startX = renderRegion.getX(),
							endX = renderRegion.getMaxX();
					for (int y = renderRegion.getY(); y < renderRegion.getMaxY(); y++) {
						if (dirtyMap.containsKey(y)) {
							DirtyRange range = dirtyMap.get(y);
							if (range.full) {
								IntRectangle region = IntRectangle.intersection(new IntRectangle(startX, y, endX - startX, 1), outerRegion);
								if (region.getWidth() > 0 && region.getHeight() > 0)
									result.add(region);
							} else {
								for (int i = 0, m = range.spans.length/2; i < m; i++) {
									int offset = i * 2;
									IntRectangle region = IntRectangle.intersection(IntRectangle.fromCorners(range.spans[offset], y, range.spans[offset+1], y + 1), outerRegion);
									if (region.getWidth() > 0 && region.getHeight() > 0)
										result.add(region);
								}
							}
						}
					}
				}
			}
			return result;
		}
		/**
		 * Dirty state of one row: full marks every column of the tile as dirty, and otherwise
		 * spans holds sorted start/end column pairs, with null meaning none yet.
		 */
		final static class DirtyRange extends ValueBase<DirtyRange> {
			public boolean full;
			public int[] spans;
			
			public DirtyRange() {}
			
			@Override
			public final void accept(Object other) {
				this.copyTo((DirtyRange)other);
			}

			@Override
			public final boolean equals(Object other) {
				if (this == other) return true;
				if (!(other instanceof DirtyRange)) return false;
				DirtyRange o = (DirtyRange)other;
				return o.full == this.full && ObjectChecks.isEqual(o.spans, this.spans);
			}

			@Override
			public final int hashCode() {
				return super.hashCode();
			}

			@Override
			public final Object cloneValue() {
				return this.duplicate();
			}
			
			/**
			 * The spans array is shared, not copied, so markDirty always builds a new array
			 * instead of editing an existing one.
			 */
			public final void copyTo(DirtyRange target) {
				target.full = this.full;
				target.spans = this.spans;
			}
			
			public final DirtyRange duplicate() {
				DirtyRange result = new DirtyRange();
				this.copyTo(result);
				return result;
			}
		}
	}
	static abstract class TileBlitter extends TileBase {
		public TileBlitter(IntRectangle bounds) {
			super(bounds);
		}

		/**
		 * Copies a rectangle between two row-major arrays whose rows are as wide as their bounds;
		 * System.arraycopy accepts Object so the same code serves int[] and long[]. Example:
		 * srcBounds (10,20,100,50) and region (15,22,…) give srcOffset = 2*100 + 5 = 205. The
		 * region must lie inside both bounds, or arraycopy throws.
		 */
		private static void copyRegion(Object src, IntRectangle srcBounds, Object dst, IntRectangle dstBounds, IntRectangle region) {
			int srcOffset, dstOffset, scanlineLength;
			srcOffset = (region.getY() - srcBounds.getY()) * srcBounds.getWidth() + (region.getX() - srcBounds.getX());
			dstOffset = (region.getY() - dstBounds.getY()) * dstBounds.getWidth() + (region.getX() - dstBounds.getX());
			scanlineLength = region.getWidth();
			if (scanlineLength > 0) {
				int foldHeight = region.getMaxY();
				for (int y = region.getY(); y < foldHeight; y++) {
					System.arraycopy(src, srcOffset, dst, dstOffset, scanlineLength);
					srcOffset += srcBounds.getWidth();
					dstOffset += dstBounds.getWidth();
				}
			}
		}
		
		/**
		 * Copies dirty pixels out of the array passed as target (the tile's, laid out with the
		 * tile bounds) into the array passed as source (laid out with outerRegion).
		 */
		protected final void copyDirty(IntRectangle outerRegion, Object source, Object target) {
			GenericList<IntRectangle> dirtyRegions = this.collectDirty(outerRegion);
			ListCursor<IntRectangle> it = dirtyRegions.iterator();
			try {
				while (it.hasNext()) {
					IntRectangle dirtyRegion = it.next();
					TileBlitter.copyRegion(target, this.getBounds(), source, outerRegion, dirtyRegion);
				}
			} finally {
				if (TypeChecks.isInstanceOf(it, Disposable.class)) it.dispose();
			}
		}
		
		/**
		 * Copies the overlap of inBounds and the tile from the array passed as source, laid out
		 * with inBounds, into target (the tile's array), then records the overlap as dirty.
		 */
		protected final void copyIntersect(IntRectangle inBounds, Object source, Object target) {
			IntRectangle clip = IntRectangle.intersection(this.getBounds(), inBounds);
			if (clip.getWidth() > 0 && clip.getHeight() > 0) {
				TileBlitter.copyRegion(source, inBounds, target, this.getBounds(), clip);
				this.markDirty(clip);
			}
		}
	}
	/**
	 * One int per pixel, row-major over the tile bounds, starting at zero.
	 */
	static class IntTile extends TileBlitter {
		private int[] values;
		public IntTile(IntRectangle bounds) {
			super(bounds);
			this.values = new int[bounds.getWidth() * bounds.getHeight()];
		}
		/**
		 * Fills newValues, laid out with newValueBounds, from the tile's dirty pixels only; clean
		 * pixels in the buffer are not touched.
		 */
		public final void setValues(IntRectangle newValueBounds, int[] newValues) {
			this.copyDirty(newValueBounds, newValues, this.values);
		}
		/**
		 * Despite the name, copies target into the tile's array over the overlap and marks it
		 * dirty.
		 */
		public final void getValues(IntRectangle srcBounds, int[] target) {
			this.copyIntersect(srcBounds, target, this.values);
		}
	}
	/**
	 * Same layout and data flow as IntTile, with one long per pixel.
	 */
	static class LongTile extends TileBlitter {
		private long[] values;
		public LongTile(IntRectangle bounds) {
			super(bounds);
			this.values = new long[bounds.getWidth() * bounds.getHeight()];
		}
		public final void setValues(IntRectangle newValueBounds, long[] newValues) {
			this.copyDirty(newValueBounds, newValues, this.values);
		}
		public final void getValues(IntRectangle srcBounds, long[] target) {
			this.copyIntersect(srcBounds, target, this.values);
		}
	}
	static class PackedTile extends TileBase {
		private byte[] data;
		private int scanlineStride;
		private ColorModel2 model;
		public PackedTile(IntRectangle bounds, ColorModel2 format) {
			super(bounds);
			this.model = format;
			// Rows are padded to whole bytes: 3 bits per pixel over a width of 5 is 15 bits, so
			// (15 + 7) / 8 = 2 bytes per row.
			this.scanlineStride = (format.getTotalBits() * bounds.getWidth() + 7) / 8;
			this.data = new byte[bounds.getHeight() * this.scanlineStride];
		}
		
		/**
		 * Copies a bit-level rectangle row by row between two packed buffers, streaming bytes
		 * through the top of a bit buffer. Target bits outside the copied span in the first and
		 * last byte of each row keep their old values.
		 */
		private static void packBits(byte[] target, int targetStride, IntRectangle targetBounds, byte[] source, int sourceStride, IntRectangle sourceBounds, IntRectangle requestedBounds, ColorModel2 format) {
			int pixelWidth = format.getTotalBits();
			int startSourceX = requestedBounds.getX() * pixelWidth;
			int sourceScanlineLength = requestedBounds.getWidth() * pixelWidth; // in bits
			// Both offsets point at the byte holding the rectangle's first bit, rounding down; for
			// example, x offset 3 at 4 bits per pixel is 12 bits, which is byte 1.
			int targetOffset = (requestedBounds.getY() - targetBounds.getY()) * targetStride + (requestedBounds.getX() - targetBounds.getX()) * pixelWidth / 8;
			int sourceOffset = (requestedBounds.getY() - sourceBounds.getY()) * sourceStride + (requestedBounds.getX() - sourceBounds.getX()) * pixelWidth / 8;
			int foldHeight = requestedBounds.getMaxY();
			for (int y = requestedBounds.getY(); y < foldHeight; y++) {
				long bitBuffer = 0;
				int bitsInBuffer = 0;
				int sourceInletLength = sourceScanlineLength;
				// positions within the current scanline
				int targetPos = targetOffset;
				int sourcePos = sourceOffset;
				// For an unaligned start, for example x = 3 at 4 bits (bit 12, so 4 bits up to the
				// next byte), the high 4 bits of the old target byte are kept and the low 4 come
				// from the source.
				if (startSourceX % 8 != 0) { // prepend the prefix bits
					int upToByte = 8 - (startSourceX % 8);
					byte old = target[targetPos];
					int origPrefix = upToByte;
					int mask = (1 << origPrefix) - 1;
					mask ^= 0xFFFFFFFF;
					int newByte = (old & 0xFF) & mask;
					mask ^= 0xFFFFFFFF;
					newByte |= (source[sourcePos++] & 0xFF) & mask;
					bitBuffer = ((long)newByte) << 24;
					sourceInletLength -= upToByte;
					bitsInBuffer += 8;
				}
				// Each source byte is placed just below the bits already buffered; when the last
				// byte overshoots the row, its excess bits are removed from the count and never
				// written.
				while (sourceInletLength > 0) {
					int readByte = source[sourcePos++] & 0xFF;
					long shifted = readByte << (24 - bitsInBuffer);
					bitBuffer |= shifted;
					sourceInletLength -= 8;
					bitsInBuffer += 8;
					if (sourceInletLength < 0) bitsInBuffer += sourceInletLength; // put back the excess
					// Whole bytes are written from the top of the buffer once more than 24 bits
					// are held or the row ends, which keeps each new byte's shift at zero or more.
					if (bitsInBuffer > 24 || sourceInletLength <= 0) { // flush whole bytes
						while (bitsInBuffer >= 8) {
							int outByte = (int)(bitBuffer >> 24);
							target[targetPos++] = (byte)outByte;
							bitBuffer <<= 8;
							bitsInBuffer -= 8;
						}
					}
				}
				// The remaining bits fill the high part of the next target byte, and its low bits
				// are kept.
				if (bitsInBuffer > 0) { // merge the remaining bits with the existing byte
					int mask = (1 << (8 - bitsInBuffer)) - 1;
					byte oldByte = target[targetPos];
					int preservedBits = oldByte & 0xFF & mask;
					// replace only the high (bitsInBuffer) bits
					target[targetPos] = (byte)((bitBuffer >> 24) & (mask ^ 0xFFFFFFFF) | preservedBits);
				}
				targetOffset += targetStride;
				sourceOffset += sourceStride;
			}
		}
		/**
		 * Packs the overlap of the source buffer into the tile's data and marks it dirty; a source
		 * outside the tile changes nothing.
		 */
		public final void writeFrom(byte[] source, int sourceStride, IntRectangle sourceBounds) {
			IntRectangle region = IntRectangle.intersection(this.getBounds(), sourceBounds);
			if (region.getWidth() > 0 && region.getHeight() > 0) {
				PackedTile.packBits(this.data, this.scanlineStride, this.getBounds(), source, sourceStride, sourceBounds, region, this.getSampleModel());
				this.markDirty(region);
			}
		}
		/**
		 * Unpacks only the dirty rectangles into target, which is laid out with the given bounds;
		 * the value returned by getBlendMode is used as target's row stride in bytes.
		 */
		public final void readInto(byte[] target, IntRectangle bounds, ImageSettings tiledpaint) {
			GenericList<IntRectangle> dirtyRegions = this.collectDirty(bounds);
			ListCursor<IntRectangle> it = dirtyRegions.iterator();
			try {
				while (it.hasNext()) {
					IntRectangle region = it.next();
					PackedTile.packBits(target, tiledpaint.getBlendMode(), bounds, this.data, this.scanlineStride, this.getBounds(), region, this.getSampleModel());
				}
			} finally {
				if (TypeChecks.isInstanceOf(it, Disposable.class)) it.dispose();
			}
		}
		public final ColorModel2 getSampleModel() {
			return this.model;
		}
	}
}
