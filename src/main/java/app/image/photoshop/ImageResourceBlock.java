package app.image.photoshop;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.ShortCodecKt;
import app.collections.primitive.ByteList;
import app.buffer.view.ByteCodec;
import app.mapping.GenericList;
import app.text.TextEncoding;

/**
 * A Photoshop Image resource block implementation
 */
public class ImageResourceBlock {

	/** Image resource block signature */
	private static final byte[] RESOURCE_SIGNATURE = new byte[] { '8', 'B', 'I', 'M' };
	/** Image block pad */
	private static final byte[] ZERO_PAD = new byte[] { 0, 0 };
	/** Image block data length */
	private int dataSize;
	/** Image block id */
	private short id;
	/** Image block pascal name (aligned to 2) */
	private String name;
	/** Image block name byte length (aligned to 2) */
	private int nameLength;
	/** Image block data */
	private byte[] data;

	private ImageResourceBlock() {}

	/**
	 * Initializes a new {@link ImageResourceBlock}
	 * 
	 * @param id Id of resource
	 * @param data Raw data
	 */
	public ImageResourceBlock(short id, byte[] data) {
		// Ids from 1000 to 10000 inclusive are accepted; any other id throws.
		if (id < 1000 || id > 10000)
			throw new ArgumentRangeException(
					SystemStrings.concatAll("Photoshop image resource block is invalid: ", ShortCodecKt.decodeStringDefault(id)));

		if (data == null || data.length == 0)
			throw new ArgumentRangeException("Photoshop image resource block data byte array is null or empty");

		this.id = id;
		this.data = data;
		this.dataSize = data.length;
	}

	/**
	 * Parses image resource blocks from given bytes
	 * 
	 * @param resourceBytes Bytes to parse
	 * @return GenericList<ImageResourceBlock>
	 */
	public static GenericList<ImageResourceBlock> parseBlocks(byte[] resourceBytes) {
		ByteList buffer = new ByteList();
		GenericList<ImageResourceBlock> resources = new GenericList<ImageResourceBlock>();
		// Bytes are collected until the next "8BIM" signature. Each signature, and the end of the
		// input, closes the block collected before it.
		for (int f = 0; f <= resourceBytes.length; f++) {
			// not a signature
			if (f < resourceBytes.length && ((resourceBytes[f] & 0xFF) != (RESOURCE_SIGNATURE[0] & 0xFF)
					|| f > resourceBytes.length - 4
					|| !"8BIM".equals(TextEncoding.getASCII().decodeToString(resourceBytes, f, 4)))) {
				buffer.writeByte(resourceBytes[f]);
				continue;
			}

			// last image resource block ended
			if (buffer.size() > 0) {
				byte[] data = buffer.toArray();
				ImageResourceBlock ir = new ImageResourceBlock();
				int index;
				ir.id = ByteCodec.readShort(data, 4);
				// The name is a Pascal string: a length byte at offset 6, followed by its
				// characters.
				int nameLen = data[6] & 0xFF;
				// Counts the length byte and rounds up to even. For example, a length of 3 gives 4, so the size
				// is read at offset 10 and the data starts at 14.
				int nameRealLen = (nameLen + 2) & ~1;
				ir.nameLength = nameRealLen;
				// An empty name still takes two bytes (the length byte and a pad byte), so the
				// size sits at offset 8 and the data at 12.
				if (nameLen == 0) {
					ir.name = SystemStrings.EMPTY;
					ir.dataSize = ByteCodec.readInt(data, 8);
					index = 12;
				} else {
					ir.name = TextEncoding.getUTF8().decodeToString(data, 7, nameLen);
					ir.dataSize = ByteCodec.readInt(data, 6 + nameRealLen);
					index = 10 + nameRealLen;
				}
				// Rejects a negative size or one that runs past the end of the collected bytes
				// before copying.
				if (ir.dataSize < 0 || ir.dataSize > data.length - index)
					throw new ArgumentRangeException("Photoshop image resource block data size exceeds block length");
				ir.data = new byte[ir.dataSize];
				System.arraycopy(data, index, ir.data, 0, ir.dataSize);
				resources.addItem(ir);
				// Empties the buffer so the next block starts at its own signature.
				buffer.growth();
			}
			buffer.writeBytes(RESOURCE_SIGNATURE);
			f += 3; // together with the loop increment, go past 4 signature bytes
		}
		return resources;
	}

	/**
	 * Returns the raw image data
	 * 
	 * @return Byte Array
	 */
	public byte[] getData() {
		return data;
	}

	/**
	 * Returns the resource block id
	 * 
	 * @return short
	 */
	public short getId() {
		return id;
	}

	public byte[] toBytes() {
		// The header is 12 bytes: signature, id, a two-byte empty name and the size. Odd data is
		// padded by one byte; for example, 5 bytes of data give 18.
		int size = this.dataSize + 12 + dataSize % 2;
		byte[] data = new byte[size];
		int index = 0;

		System.arraycopy(RESOURCE_SIGNATURE, 0, data, index, 4);
		index += 4;
		System.arraycopy(ByteCodec.shortToBytes(id), 0, data, index, 2);
		index += 2;
		System.arraycopy(ZERO_PAD, 0, data, index, 2);
		index += 2;
		System.arraycopy(ByteCodec.intToBytes(dataSize), 0, data, index, 4);
		index += 4;
		System.arraycopy(getData(), 0, data, index, dataSize);

		return data;
	}

}
