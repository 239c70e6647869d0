package app.codec.factory;

import app.dex.io.BinaryReader;
import vendor.imaging.internal.core.render.engine.objects.BitmapBox;
import app.crypto.model.FillBuffer;
import app.io.streams.ByteBuffer2;

final class BitmapUpdater {
	private final BitmapBox bitmap;
	private final int width;
	private final int height;

	public BitmapUpdater(final BitmapBox bitmap, final int width, final int height) {
		super();
		this.bitmap = bitmap;
		this.width = width;
		this.height = height;
	}

	public final BitmapBox updateBitmap(final BinaryReader binaryReader) {
		BitmapBox bitmapBox;
		if (this.bitmap == null) {
			bitmapBox = new BitmapBox();
			final int n = this.height;
			final FillBuffer signer = new FillBuffer(n);
			bitmapBox.setSigner(signer);
		} else {
			bitmapBox = this.bitmap;
		}
		final int width = this.width;
		final byte[] bytes = binaryReader.readBytes(width);
		// once the buffer is complete, open and release a stream over it
		if (bitmapBox.getSigner().append(bytes)) {
			final Object o2 = new ByteBuffer2(bitmapBox.getSigner().getBuffer());
			((ByteBuffer2) o2).dispose();
		}
		return bitmapBox;
	}
}
