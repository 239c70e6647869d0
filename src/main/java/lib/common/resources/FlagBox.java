/*
 * Reads and writes a resource body that must be exactly four bytes and carries a single boolean in
 * its first byte. The other three bytes are ignored on read and written back as zeros, so the
 * declared length stays fixed at 4.
 */
package lib.common.resources;

import app.arrays.dynamic.Converter;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.errors.StateError;
import lib.common.geometry.OffsetStream;
import psd.header.ImageResource;

public abstract class FlagBox extends ImageResource {

	private boolean flag;

	protected FlagBox(byte[] resData) {
		if (resData.length != 4) throw new StateError(SystemStrings.concatObjects("Invalid ", ObjectChecks.classOf(this), " length. Expected 4"));
		// Bytes 1 to 3 are not kept, so any nonzero values there are lost when the body is
		// written.
		flag = Converter.toBooleanFromByte(resData[0]);
	}

	@Override
	public final void writeBody(OffsetStream streamContainer, int context) {
		writeHeader(streamContainer);
		streamContainer.write(new byte[] { Converter.toByteFromBoolean(flag), (byte) 0, (byte) 0, (byte) 0 });
	}

	@Override
	public final int getSignature() {
		return 0x3842494D;
	}

	@Override
	public final int getLength() {
		return 4;
	}

}
