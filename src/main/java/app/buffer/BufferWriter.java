package app.buffer;

import app.io.streams.AsyncStream;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.IntRectangle;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintAttributes;

public interface BufferWriter {
	void write(int[] data, IntRectangle bounds, AsyncStream stream, PaintAttributes attributes);
}
