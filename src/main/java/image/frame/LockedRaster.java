/*
 * Holds a locked block of pixel rows: width, height, bit depth, plane count, row stride and a
 * MemoryPointer over the pixel bytes. The static helpers compute row sizes, and readPixels reads
 * the bytes of one pixel using the stride.
 */
package image.frame;

import app.arrays.dynamic.MemoryPointer;
import app.graphics.geometry.Blending;
import codec.buffer.slice.BufferSlice;

public final class LockedRaster {

	private int height;
	private int width;
	private int stride;
	private int bitDepth;
	private int planeCount;
	private MemoryPointer pixels;
	
	public LockedRaster(int width, int height, int bitDepth, int stride, int planeCount, byte[] data) {
		this.height = height;
		this.width = width;
		this.stride = stride;
		this.bitDepth = bitDepth;
		this.planeCount = planeCount;		
		
		this.pixels = new MemoryPointer(BufferSlice.wrap(data));		
	}

	/**
	 * Returns byteCount minus the bytes actually used by channelCount pixels. Below 8 bits, pixels
	 * per byte is cpb, rounded up: 10 pixels at 1 bit gives cpb 8 and 2 bytes, so byteCount 4
	 * returns 2. At 24 bits, 10 pixels use 30 bytes, so 32 returns 2. A bitDepth of 0 throws
	 * ArithmeticException.
	 */
	public static int computeStride(int channelCount, int bitDepth, int byteCount) {
		if(bitDepth < 8) {
			int cpb = 8 / bitDepth;

			return byteCount - (channelCount / cpb + ((channelCount % cpb == 0) ? 0 : 1));
		} else {
			return byteCount - (channelCount * (bitDepth >> 3));
		}
	}

	// row size in bytes, padded up to a multiple of 32 bits
	public static int bytesPerRow(int pixels, int size) {
		// Example: 10 pixels at 24 bits give 240 bits; 240/32 = 7 words = 28 bytes, plus 4 for the
		// 16-bit remainder, so 32.
		int count = pixels * size;

		return ((count / 32) << 2) + ((count % 32) > 0 ? 4 : 0);
	}
	
	public final int getHeight() {
		return height;
	}

	public final int getWidth() {
		return width;
	}

	public final void setPixelData(MemoryPointer pixels) {
		this.pixels = pixels;
	}

	public final int getStride() {
		return stride;
	}

	public final int getBitDepth() {
		return bitDepth;
	}
	
	public final MemoryPointer getPixelData() {
		return pixels;
	}

	public final void readPixels(int x, int y, int[] buffer) {
		if (x <0 || x > width-1 || y < 0 || y > height - 1)
			throw new ArrayIndexOutOfBoundsException("x or y out of locked area");
		
		// bytes per pixel
		int noCh = Blending.getGreen(bitDepth) >> 3;

		if(noCh != 0) {
			int str = stride;
			byte[] data = (byte[])pixels.getBuffer().getData();
			// The byte offset is the column times bytes per pixel plus the row times the stride.
			// The buffer must hold at least noCh ints.
			int ptr = x * noCh + y * str;

			for (int t = 0; t < noCh; t++, ptr++) {
				// Java bytes are signed, so a value above 127 arrives in the buffer as a negative
				// int.
				buffer[t] = data[ptr]; 
			}
		}
	}

	public final void copyTo(LockedRaster raster) {
		raster.height = height;
		raster.width = width;
		raster.bitDepth = bitDepth;
		raster.planeCount = planeCount;
		raster.stride = stride;
		// The target gets its own MemoryPointer built over this raster's buffer object, not this
		// raster's pointer instance.
		raster.pixels = new MemoryPointer(getPixelData().getBuffer());
	}
	
}
