/*
 * An image resource carrying a raw byte payload. writeBody writes the header and then the bytes
 * unchanged, getLength counts them, and asString decodes them through PsdIo.
 */
package lib.common.resources;

import lib.common.geometry.OffsetStream;
import app.codec.rowdecoder.PsdIo;
import psd.header.ImageResource;

public class ByteBlock extends ImageResource {
	private byte[] data;

	public ByteBlock() {
	}

	@Override
	public final void writeBody(OffsetStream stream, int version) {
		writeHeader(stream);
		stream.write(data);
	}

	@Override
	public final int getSignature() {
		return 943868237;
	}

	public final void setData(byte[] data) {
		this.data = data;
	}

	@Override
	public final int getLength() {
		// With no data set the length is zero, not a failure.
		int size = 0;
		if (data != null) {
			size += data.length;
		}
		return size;
	}

	@Override
	public final int getId() {
		return 1819635305;
	}

	public final String asString() {
		return PsdIo.bytesToString(data);
	}
}
