package app.image.raster;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;

/**
 * Walks a rectangular region of an image's data buffer one element at a time, row by row.
 */
public class BitPackingWriter {
	private int x;
	private int y;
	private int width;
	private BufferedImage image;
	private Raster raster;
	private DataBuffer dataBuffer;
	private int index;
	private int skip;

	public BitPackingWriter(int left, int top, int width, int height,
			BufferedImage image) {
		this.x = left;
		this.y = top;
		this.width = width;
		this.image = image;
		raster = image.getRaster();
		dataBuffer = raster.getDataBuffer();
		// element index of the region's top-left sample
		index = (x + y * this.image.getWidth()) * raster.getNumDataElements();
		// elements to skip from the end of one region row to the start of the next
		skip = (this.image.getWidth() - this.width) * raster.getNumDataElements();
	}

	/**
	 * Assumes the whole region row was just read or written; e.g. image width 100, region width
	 * 20, 3 elements per pixel gives a skip of 240.
	 */
	public void nextRow() {
		index += skip;
	}

	public int readSample() {
		return dataBuffer.getElem(index++);
	}

	public void writeSample(int sample) {
		dataBuffer.setElem(index++, sample);
	}
}
