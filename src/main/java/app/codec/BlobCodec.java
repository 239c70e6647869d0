package app.codec;

import lib.common.data.Group;
import app.errors.TypeError;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.io.streams.ByteBuffer2;

public final class BlobCodec {
	public static Group decodeBlob(BinaryReader reader) {
		Group blob = new Group();
		{
			int size = reader.readInt32();
			// The position is taken after the size field, so the bounds check below measures only
			// the descriptor bytes.
			long startPosition = reader.getBaseStream().getPosition();
			blob.setDescriptor(PathCodec.read(reader, true));
			// The decoded data must not run past the declared size
			if ((int)(reader.getBaseStream().getPosition() - startPosition) > size) {
				throw new TypeError("Stream position is out of object bounds.");
			}
		}

		return blob;
	}

	public static void encodeBlob(Group blob, BinaryWriter writer) {
		ByteBuffer2 shapeStream = new ByteBuffer2();
		byte[] shapeData;
		try {
			BinaryWriter shapeWriter = new BinaryWriter(shapeStream);
			try {
				PathCodec.write(blob.getDescriptor(), shapeWriter, true);
			}
			finally {
				shapeWriter.dispose();
			}

			shapeData = shapeStream.toByteArray();
		}
		finally {
			shapeStream.dispose();
		}

		// The prefix counts only the descriptor bytes, which is the figure decodeBlob compares
		// against.
		writer.writeInt32(shapeData.length);
		writer.writeBytesRange(shapeData, 0, shapeData.length);
	}
}
