package lib.common.internal.imaging;

import codec.bytes.ByteCodec;
import app.dex.io.BinaryReader;
import app.io.streams.AsyncStream;

/**
 * Binary reader that, once enabled, decodes primitives from a scratch buffer
 * through {@link ByteCodec#bigEndian} instead of the base implementation.
 */
public class CodecBinaryReader extends BinaryReader {
	/**
	 * Eight bytes holds the widest value read, a double. Every read reuses this one buffer.
	 */
	private byte[] scratch;
	private boolean scratchEnabled;

	public CodecBinaryReader(AsyncStream stream) {
		super(stream);
		ByteCodec.Encoder unusedCodec = ByteCodec.bigEndian;
		scratch = new byte[8];
	}

	@Override
	public double readDouble() {
		// Until scratch mode is on, each read defers to the base reader.
		if (!scratchEnabled) {
			return super.readDouble();
		} else {
			// In scratch mode, bytes come straight from the base stream and are decoded
			// big-endian.
			getBaseStream().read(scratch, 0, 8);
			return ByteCodec.bigEndian.readDouble(scratch, 0);
		}
	}

	@Override
	public short readInt16() {
		if (!scratchEnabled) {
			return super.readInt16();
		} else {
			getBaseStream().read(scratch, 0, 2);
			return ByteCodec.bigEndian.readInt16(scratch, 0);
		}
	}

	@Override
	public long readUInt32() {
		if (!scratchEnabled) {
			return super.readUInt32();
		} else {
			getBaseStream().read(scratch, 0, 4);
			// A long is returned so the full unsigned 32-bit range fits without going negative.
			return ByteCodec.bigEndian.readUInt32(scratch, 0);
		}
	}

	@Override
	public int readInt32() {
		if (!scratchEnabled) {
			return super.readInt32();
		} else {
			getBaseStream().read(scratch, 0, 4);
			return ByteCodec.bigEndian.readInt32(scratch, 0);
		}
	}

	/**
	 * After this call, scratch mode stays on; nothing in the class turns it off.
	 */
	public final void enableScratch(boolean z) {
		scratchEnabled = true;
	}

	@Override
	public int readUInt16() {
		if (!scratchEnabled) {
			return super.readUInt16();
		} else {
			getBaseStream().read(scratch, 0, 2);
			return ByteCodec.bigEndian.readUInt16(scratch, 0);
		}
	}

}
