package app.exif.parser;

import lib.common.geometry.BaseImage;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Resolver;
import app.codec2.BinaryReader;
import app.image.decode.ImageDataReader;
import app.mapping.GenericList;
import app.math.fraction.ImageDecoder;
import app.math.fraction.TiffImage;
import codec.model.TiffFieldSet;

/**
 * Loads a TIFF file: every image file directory in the chain becomes one frame whose pixels the
 * strip or tile reader decodes from the stream.
 */
final class ChunkHandler implements Resolver {

	@Override
	public BaseImage resolve(OffsetStream stream, PaintAttributes attributes) {
		BinaryReader reader = ExifParser.readTiffHeader(stream, true);
		GenericList<ImageDecoder> frames = new GenericList<>();
		GenericList<Long> visited = new GenericList<>();
		// The first directory offset follows the byte order mark and the 42.
		long offset = reader.readLong(4) & 0xFFFFFFFFL;
		// A directory pointing back into the chain ends it, as the last one's zero does.
		while (offset > 0 && offset < reader.getLength() && !visited.contains(offset)) {
			visited.add(offset);
			ExifParser.DirectoryChain directory = ExifParser.readDirectory(reader, attributes, offset);
			TiffFieldSet options = new TiffFieldSet(directory.entries);
			int width = (int) options.getImageWidth();
			int height = (int) options.getImageLength();
			ImageDataReader pixels = new ImageDataReader(options, width, height, stream.getStream(), attributes);
			ImageDecoder frame = ImageDecoder.create(options, width, height, pixels);
			pixels.setActiveStrip(frame);
			frames.add(frame);
			offset = directory.nextOffset;
		}
		TiffImage image = new TiffImage(frames.toArray(new ImageDecoder[0]));
		if (attributes != null && attributes.getValue() != null) {
			image.setRawValue(attributes.getValue());
		}
		return image;
	}
}
