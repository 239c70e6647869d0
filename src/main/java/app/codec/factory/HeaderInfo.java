/*
 * Reads an image record that may arrive in chunks. The first chunk carries a five-integer header
 * whose type selects the payload reader: 0 for the stream decoder and 1 for the bitmap updater.
 * Later chunks reuse the stored header and pass its saved handler back to that reader, so the
 * payload accumulates. After each payload, the stream position is checked against the chunk size,
 * and the returned handler is stored for the next call.
 */
package app.codec.factory;

import app.dex.io.BinaryReader;
import app.crypto.model.AbstractDataBox;
import app.crypto.model.SignerHolder;
import app.crypto.model.DataRecordBox;
import app.crypto.model.MediaHeaderBox;
import font.error.FontException;
import app.arrays.dynamic.SystemStrings;
import flags.FlagSet;
import app.graphics.gdiplus.enums.BitmapDataTypeRegistry;

final class HeaderInfo {
	private final MediaHeaderBox image;
	private final int width;
	private final int height;

	public HeaderInfo(final MediaHeaderBox image, final int width, final int height) {
		super();
		this.image = image;
		this.width = width;
		this.height = height;
	}

	public final MediaHeaderBox readImage(final BinaryReader reader) {
		MediaHeaderBox readImage;
		AbstractDataBox o;
		int n;
		int n2;
		if (this.image == null) {
			readImage = new MediaHeaderBox();
			readImage.setWidth(reader.readInt32());
			readImage.setHeight(reader.readInt32());
			readImage.setStride(reader.readInt32());
			readImage.setFormat(reader.readInt32());
			readImage.setType(reader.readInt32());
			// A null handler makes the chosen reader start a new payload object.
			o = null;
			// the five header values just read count toward both sizes
			n = this.width - 20;
			n2 = this.height - 20;
		} else {
			readImage = this.image;
			o = readImage.getHandler();
			n = this.width;
			n2 = this.height;
		}
		// The position is taken after any header, so the check below uses n, which is already
		// reduced by 20 on a first chunk. For example, a width of 120 means exactly 100 payload
		// bytes must be consumed.
		final long startPosition = reader.getBaseStream().getPosition();
		AbstractDataBox decode;
		switch (readImage.getType()) {
		case 0:
			decode = new StreamDecoder(readImage, (DataRecordBox) o, n, n2).decode(reader);
			break;
		case 1:
			decode = new BitmapUpdater((SignerHolder) o, n, n2).updateBitmap(reader);
			break;
		default:
			throw new FontException(SystemStrings.concatAll("Unknown bitmap data type: ", FlagSet.getFlagName(BitmapDataTypeRegistry.class, readImage.getType())));
		}
		// Reading too few bytes also throws, not only reading too many.
		if (startPosition + n != reader.getBaseStream().getPosition()) {
			throw new FontException("Readed more bytes than the object size.");
		}
		readImage.setHandler(decode);
		return readImage;
	}
}
