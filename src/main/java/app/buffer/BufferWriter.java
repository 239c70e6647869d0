/*
 * Declares one write operation taking int data, bounds, an asynchronous stream and paint
 * attributes.
 */
package app.buffer;

import app.io.streams.AsyncStream;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PaintAttributes;

public interface BufferWriter {
	void write(int[] data, IntRectangle bounds, AsyncStream stream, PaintAttributes attributes);
}
