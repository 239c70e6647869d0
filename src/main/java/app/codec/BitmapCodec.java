/*
 * Reads and writes a Joint whose layout depends on flag bits: the value 2 bit gates an owner
 * triple, and nested image data follows only when more than 24 bytes of the caller's budget remain
 * after that triple. Encoding writes image data whenever a bone is present.
 */
package app.codec;

import lib.common.data.Joint;
import app.dex.patch.context.Counter;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;

public final class BitmapCodec {
	public static Joint decodeBitmap(int flags, int availableRemaining, BinaryReader reader) {
		long startPosition = reader.getBaseStream().getPosition();
		Joint bitmap = new Joint();
		if ((flags & 2) > 0) {
			bitmap.setOwner(TripleCodec.read(reader));
		}

		// The budget drops by what the owner read used; e.g. 100 available and 12 used leaves 88,
		// which becomes both the total and the available size for the image data.
		int remainingAvail = availableRemaining - (int)(reader.getBaseStream().getPosition() - startPosition);
		if (remainingAvail > 24) {
			bitmap.setBone(ImageDataCodec.decodeImageData(null, remainingAvail, remainingAvail, reader, null));
		}

		return bitmap;
	}

	public static void encodeBitmap(Joint bitmap, int flags, BinaryWriter writer, Counter counter) {
		if ((flags & 2) > 0) {
			TripleCodec.write(bitmap.getOwner(), writer);
		}

		if (bitmap.getBone() != null) {
			ImageDataCodec.encodeImageData(bitmap.getBone(), writer, counter);
		}
	}
}
