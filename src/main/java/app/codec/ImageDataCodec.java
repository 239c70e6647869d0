package app.codec;

import lib.common.data.ByteBlob;
import lib.common.data.Header;
import lib.common.data.Shape2;
import lib.common.data.TypedNode;
import lib.common.metafile.ImageDataTypeHolder;
import app.errors.TypeError;
import flags.FlagSet;
import app.dex.patch.context.Counter;
import app.dex.patch.context.CropState;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.arrays.dynamic.SystemStrings;

public final class ImageDataCodec {
	public static TypedNode decodeImageData(TypedNode imageData, int outerTotalSize, int outerAvailRemaining, BinaryReader reader, CropState cropState) {
		Shape2 image = null;
		int totalSize;
		if (imageData == null) {
			imageData = new TypedNode();
			imageData.setHeader(AttrPackCodec.readHeader(reader));
			imageData.setKind(reader.readInt32());
			// Both sizes drop by 8 once the header and type are read; e.g. a total of 100 leaves
			// 92 for the body.
			totalSize = outerTotalSize - 8;
			outerAvailRemaining -= 8;
		}
		else {
			image = imageData.getParent();
			totalSize = outerTotalSize;
			// When a node is given, the outer total replaces the passed available count.
			outerAvailRemaining = outerTotalSize;
		}

		switch (imageData.getType()) {
			case 0:
				// Skip the payload and keep no image
				reader.getBaseStream().seek(totalSize, 1);
				image = null;
				break;
			case 1:
				// The existing parent is cast to the codec's class, so a reused node must hold a
				// ByteBlob for type 1 or a Header for type 2; a fresh node passes null.
				image = ObjectCodec.decode((ByteBlob) image, totalSize, outerAvailRemaining, reader, cropState);
				break;
			case 2:
				image = BitmapFillCodec.read((Header) image, totalSize, outerAvailRemaining, reader, cropState);
				break;
			default:
				throw new TypeError(SystemStrings.concatAll("Unknown image data type: ", FlagSet.getFlagName(ImageDataTypeHolder.class, imageData.getType())));
		}

		imageData.setParent(image);
		return imageData;
	}

	public static void encodeImageData(TypedNode imageData, BinaryWriter writer, Counter counter) {
		AttrPackCodec.writeHeader(imageData.getHeader(), writer);
		writer.writeInt32(imageData.getType());
		switch (imageData.getType()) {
			case 0:
				// Type 0 writes no body, and instead sets the counter's count to 2.
				counter.count = 2;
				break;
			case 1:
				ObjectCodec.encode((ByteBlob) imageData.getParent(), writer, counter);
				break;
			case 2:
				BitmapFillCodec.write((Header) imageData.getParent(), writer, counter);
				break;
			default:
				throw new TypeError(SystemStrings.concatAll("Unknown image data type: ", FlagSet.getFlagName(ImageDataTypeHolder.class, imageData.getType())));
		}
	}
}
