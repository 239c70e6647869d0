/*
 * Wraps another BaseFilter and rearranges the bytes of its 16-bit samples. encode reads each short
 * with ByteCodec and writes it through BinaryWriter before handing the data to the inner filter.
 * decode lets the inner filter decode first, then reads shorts with BinaryReader and writes them
 * back with ByteCodec. Image info and bit depth are taken from the inner filter at construction.
 */
package color;

import app.geometry.core.BinaryReader;
import app.dex.io.BinaryWriter;
import app.buffer.view.ByteCodec;
import app.exceptions.ManagedException;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;

// Reverses the byte order of the 16-bit samples handled by the wrapped filter.
public class EndianReverser extends BaseFilter {
	private final BaseFilter inner;
	
	public EndianReverser(BaseFilter inner) {
		super(inner.getImageInfo(), inner.getBitDepth());
		this.inner = inner;
	}
	@Override
	public void encode(byte[] data) {
		// Empty input skips both the conversion and the bit-depth check, and goes to the inner
		// filter unchanged.
		if (data.length > 0) {
			byte[] newData = new byte[data.length];
			AsyncStream bs = new ByteBuffer2(newData);
			try {
				BinaryWriter w = new BinaryWriter(bs);
				if (this.inner.getBitDepth() != 16) {
					throw new ManagedException("Zip endian reverser supported only for 16-bit data");
				}
				for (int i = 0; i < data.length; i += 2) {
					w.writeShort(ByteCodec.readShort(data, i));
				}
				w.flush();
			} finally {
				bs.dispose();
			}
			data = newData;
		}
		this.inner.setData(data);
	}
	@Override
	public void decode(byte[] data) {
		this.inner.decode(data);
		int pixels = getImageInfo().getWidth() * getImageInfo().getHeight();
		// When the image has no pixels the data is left as is, and the bit-depth check inside the
		// loop never runs.
		if (pixels == 0)return;
		int len = data.length;
		// Converted samples go into a separate buffer that is copied back over data, so the
		// caller's array holds the result.
		byte[] buf = new byte[len];
		int pixelSize = this.inner.getBitDepth() >> 3;
		AsyncStream bs = new ByteBuffer2(data);
		try {
			BinaryReader r = new BinaryReader(bs);
			for (int a = 0; a < pixels * pixelSize; a += pixelSize) {
				if (this.inner.getBitDepth() != 16) {
					throw new ManagedException("Zip endian reverser supported only for 16-bit data");
				}
				short v = r.readShort();
				ByteCodec.writeShort(v, buf,a);
			}
		} finally {
			bs.dispose();
		}
		System.arraycopy(buf, 0, data, 0, len);
	}
	@Override
	protected final boolean needsCopy() {
		return true;
	}
	@Override
	public byte[] getData() {
		return this.inner.getData();
	}
}
