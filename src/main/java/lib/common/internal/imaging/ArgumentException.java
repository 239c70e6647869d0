package lib.common.internal.imaging;

import app.graphics.geometry.Blending;

import app.graphics.geometry.ArgbColor;
import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.IntRectangle;
import app.graphics.geometry.ArgumentException2;
import app.exceptions.NotSupportedException;
import lib.common.internal.memoryutil.MemoryUtil;
import image.frame.LockedRaster;
import image.frame.DrawParams;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.MemoryPointer;
import xmp.model.XmpTreeNode;
import lombok.val;

public final class ArgumentException
{
	
	/**
	* Converts the node to a bitmap.
	* @return The image that is specified in the node or null
	* if the node is null or does not have data.
	* @throws NotSupportedException if the node has a color palette.
	*/
	public static Blending fromNode(XmpTreeNode node)
	{
		if (node == null || node.getData() == null) {
			return null;
		}
		
		byte[] data = node.getData();
		// Width is read from getEnd and height from getIndex, matching how toNode stores them.
		Bitmap2 b = new Bitmap2((int)node.getEnd(), (int)node.getIndex());
		// Palette images are rejected only after the bitmap has been allocated.
		if (node.getIndices() != null) {
			throw new NotSupportedException("Image with color palette is not supported.");
		}
		long width = b.getWidth();
		long height = b.getHeight();
		if (width > 0 && height > 0) {
			// Source rows hold 3 bytes per pixel, padded to a multiple of 4; width 5 gives 15
			// bytes, rounded to 16.
			long rowBytes = (width * 3 + 3) & ~3L;
			// The last row needs no trailing padding, so width 5 and height 2 need 16 + 15 = 31
			// bytes.
			if ((height - 1) * rowBytes + width * 3 > data.length) {
				throw new IllegalArgumentException("Image data is shorter than the image dimensions require.");
			}
		}
		LockedRaster c = b.lockRegion(new IntRectangle(0, 0, b.getWidth(), b.getHeight()),  3, b.getPixelFormat());
		int pixelSize = Blending.getGreen(b.getPixelFormat()) / 8;
		MemoryPointer pixels = c.getPixelData();
		
		// The destination advances by its own stride, independent of the source row padding.
		for (int row = 0, pos = 0, h = c.getHeight(), w = c.getWidth() * pixelSize, stride = c.getStride(), ptr = 0; row < h; row++, ptr += stride) {
			int col = 0, p = ptr;
			while (col < w) {
				//Copy the three color bytes as stored
				MemoryUtil.putByte(pixels, p, data[pos++]);
				MemoryUtil.putByte(pixels, p + 1, data[pos++]);
				MemoryUtil.putByte(pixels, p + 2, data[pos++]);
				
				//Write full alpha
				MemoryUtil.putByte(pixels, p + 3, (byte)255);

				col += pixelSize;
				p += pixelSize;
			}
			//Go to boundary
			int mod = pos % 4;
			if (mod > 0) {
				pos += 4 - mod;
			}
		}
		b.unlockRegion(c);
		return b;
	}
	
	/**
	* Invokes the convert method using mode 5.
	*/
	public static Blending convert(Blending image, ArgumentException2 newSize) {
		return convertWithMode(image, newSize, 5);
	}
	
	/**
	* Draws the image scaled to the new size onto a new bitmap with the same resolution.
	*/
	public static Blending convertWithMode(Blending image, ArgumentException2 newSize, int mode) {
        // The source rectangle is drawn into this full destination rectangle, so the image is
        // scaled to newSize.
        var destRec = new IntRectangle(0, 0, newSize.getWidth(), newSize.getHeight());
        var destImage = new Bitmap2(newSize.getWidth(), newSize.getHeight());
        // The source resolution is carried over to the new bitmap.
        destImage.setResolution(image.getHorizontalResolution(), image.getVerticalResolution());
        var gc = GraphicsContext.create(destImage);
        try {
            gc.setQuality(1);
            gc.setInterpolation(2);
            gc.setMode(mode);
            gc.setCompositing(2);
            gc.setCompositingMode(2);
            var ia = new DrawParams();
            // The nested finally blocks release both objects even if drawImage throws.
            try {
           		ia.setChannels(3);
           		gc.drawImageRectWithAttributes(image, destRec.copy(), 0, 0, image.getWidth(), image.getHeight(), 2, ia);
			} finally {
           		ia.dispose();
			}
        } finally {
			gc.dispose();
		}
        return destImage;
	}
	
	/**
	* Saves the specified image to the node.
	* @param image The image to save.
	* @return A node that contains the specified image.
	*/
	public static XmpTreeNode toNode(Blending image) {
		XmpTreeNode node = new XmpTreeNode();
		// Width and height are stored as unsigned 32-bit values.
		node.setEnd(image.getWidth() & 0xffffffffL);
		node.setIndex(image.getHeight() & 0xffffffffL);
		val bmp = TypeUtil.isInstanceOf(image, Bitmap2.class)
			? (Bitmap2)image
			: new Bitmap2(image);
		val bits = bmp.lockRegion(new IntRectangle(0, 0, bmp.getWidth(), bmp.getHeight()), 3, bmp.getPixelFormat());
		int pixelSize = Blending.getGreen(bmp.getPixelFormat()) / 8;
		node.setData(new byte[pixelSize * bits.getHeight() * bits.getWidth()]);
		byte[] data = node.getData();
		MemoryPointer pixels = bits.getPixelData();
		int p = 0;
		for (int row = 0, w = bits.getWidth() * pixelSize, h = bits.getHeight(); row < h; row++) {
			int col = 0;
			// Using the stride skips any padding at the end of each bitmap row.
			int rowAddr = bits.getStride() * row;
			while (col < w) {
				// Only the first three bytes of each pixel are written; the fourth is dropped.
				data[p++] = MemoryUtil.getByte(pixels, rowAddr + col);
				data[p++] = MemoryUtil.getByte(pixels, rowAddr + col + 1);
				data[p++] = MemoryUtil.getByte(pixels, rowAddr + col + 2);
				
				col += pixelSize;
			}
			// Pads each row to a 4-byte boundary, the same layout fromNode reads; padding bytes
			// stay zero from array creation.
			int mod = p % 4;
			if (mod > 0) {
				p += 4 - mod;
			}
		}
		bmp.unlockRegion(bits);
		return node;
	}
	
	/**
	* Loads a 1bpp bitmask from the node, using color1 for clear bits and color2 for set bits.
	*/
	public static Blending fromBitmask(XmpTreeNode node, ArgbColor color1, ArgbColor color2)  {
		if (node == null || node.getData() == null) {
			return null;
		}
		Bitmap2 b = new Bitmap2((int)node.getEnd(), (int)node.getIndex());
		long maskWidth = b.getWidth();
		long maskHeight = b.getHeight();
		// Bits run through the data without row padding; 10 by 3 pixels is 30 bits, needing 4
		// bytes.
		if (maskWidth > 0 && maskHeight > 0 && (maskWidth * maskHeight + 7) / 8 > node.getData().length) {
			throw new IllegalArgumentException("Bitmask data is shorter than the image dimensions require.");
		}
		
		LockedRaster c = b.lockRegion(new IntRectangle(0, 0, b.getWidth(), b.getHeight()),  3, b.getPixelFormat());
		
		int pixelSize = Blending.getGreen(b.getPixelFormat()) / 8;
		
		val rgbValues = new ArgbColor();
		
		for (int row = 0, pos = 0, h = c.getHeight(), w = c.getWidth() * pixelSize, stride = c.getStride(), ptr = 0; row < h; row++, ptr += stride) {
			for (int col = 0, p = ptr; col < w; col += pixelSize, p += pixelSize) {
				//One bit per pixel, least significant bit first
				val bitPos = new int[] { pos };
				val b1 = color1.copy();
				val b2 = color2.copy();
				ArgbColor piv = b1;
				// Bit 0 of each byte is the first pixel.
				val and = (node.getData()[bitPos[0] / 8] & 0xFF) & (1 << (bitPos[0] % 8));
				if (and > 0) {
					piv = b2;
				}
				bitPos[0] = bitPos[0] + 1;
				pos = bitPos[0];
				piv.copyInto(rgbValues);
				// Channels are written in blue, green, red, alpha order.
				MemoryUtil.putByte(c.getPixelData(), p, rgbValues.getBlue());
				MemoryUtil.putByte(c.getPixelData(), p + 1, rgbValues.getGreen());
				MemoryUtil.putByte(c.getPixelData(), p + 2, rgbValues.getRed());
				
				//Write full alpha
				MemoryUtil.putByte(c.getPixelData(), p + 3, (byte)255);
			}
		}
		b.unlockRegion(c);
		return b;
	}
	
}
