/*
 * Wraps a four-byte resource body that is kept and written back exactly as received, after the
 * common header. The constructor rejects any other length, so the body written always matches the
 * length getLength reports.
 */
package lib.common.resources;

import app.exceptions.ManagedException;
import app.mapping.IntMap;
import lib.common.geometry.OffsetStream;
import psd.header.ImageResource;

public final class LayerNameBox extends ImageResource {
	
	private static final IntMap<Integer, String> NAMES = new IntMap<Integer, String>();
	private byte[] data;
	
	static {
		NAMES.put(0, "rend");
		NAMES.put(1, "cont");
		NAMES.put(2, "bgnd");
		NAMES.put(3, "layr");
	}
	
	public LayerNameBox(byte[] resData) {
		super();
		if (resData.length != 4) throw new ManagedException("Invalid lnsr Resource value");
		data = resData;
	}
	
	@Override
	public final void writeBody(OffsetStream streamContainer, int context) {
		writeHeader(streamContainer);
		streamContainer.write(data);
	}
		
	@Override
	public final int getSignature() {
		return 0x3842494D;
	}
	
	@Override
	public final int getId() {
		return 0x6c6e7372;
	}
	
	@Override
	public final int getLength() {
		int size = 0;
		// A missing array reports zero length; the constructor itself always stores the four-byte
		// array it checked.
		if (data != null) size += data.length;
		return size;
	}

}
