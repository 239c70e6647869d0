/*
 * Reads one chunk of bitmap bytes into a fill buffer kept in a holder. The holder is created on
 * the first chunk, and the one passed in is reused after that, so a bitmap split across records is
 * built up piece by piece.
 */
package app.codec.factory;

import app.dex.io.BinaryReader;
import app.crypto.model.SignerHolder;
import app.crypto.model.FillBuffer;
import app.io.streams.ByteBuffer2;

final class BitmapUpdater {
	private final SignerHolder bitmap;
	private final int width;
	private final int height;

	public BitmapUpdater(final SignerHolder bitmap, final int width, final int height) {
		super();
		this.bitmap = bitmap;
		this.width = width;
		this.height = height;
	}

	public final SignerHolder updateBitmap(final BinaryReader binaryReader) {
		SignerHolder bitmapBox;
		// A new buffer is sized by height, the total, while each call reads only width bytes. For
		// example, a height of 100 with two 50-byte chunks completes the buffer on the second
		// call.
		if (this.bitmap == null) {
			bitmapBox = new SignerHolder();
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
