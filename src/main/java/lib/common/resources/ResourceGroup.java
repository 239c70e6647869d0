/*
 * Reads a count-prefixed list of image resources from a byte array and keeps both the original
 * bytes and the parsed items. Each item is read through ResourceRegistry, and one it returns null
 * for is kept as a TypedBytesDescriptor holding its type, id and payload. If parsing throws any
 * RuntimeException, the list becomes a single default PropertyList. Writing and sizing use the
 * original bytes whenever they are non-null.
 */
package lib.common.resources;

import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.PsdIo;
import app.dex.util.access.TypeUtil;
import app.io.streams.ByteBuffer2;
import app.mapping.GenericList;
import app.spline.Alignment;
import lib.common.geometry.OffsetStream;
import psd.header.ImageResource;
import psd.header.ResourceRegistry;

public final class ResourceGroup extends ImageResource {
	
	private byte[] rawData;

	private ImageResource[] items;
	
	/**
	 * A null array makes parseItems throw when it reads the length, so the group gets the fallback
	 * item and no raw data; writeBody and getLength then work from the items.
	 */
	public ResourceGroup(byte[] paramArrayOfByte) {
		 rawData = paramArrayOfByte;
		 
		 try {
			 items = parseItems(paramArrayOfByte);
		 } catch (RuntimeException e) {
			 setFallbackItems();
		 } 
		 
		ensureMetadataPresent();
	}
	
	private static ImageResource[] parseItems(byte[] paramArrayOfByte) {
		 	ByteBuffer2 localOffsetBuffer = new ByteBuffer2();
	    	localOffsetBuffer.write(paramArrayOfByte, 0, paramArrayOfByte.length);
	    	localOffsetBuffer.setPosition(0L);
	    	
	    	OffsetStream localOffsetStream =  new OffsetStream(localOffsetBuffer, true);
	    	
	    	try {
		    	localOffsetStream.seek(0, 0);
		
		    	GenericList<ImageResource> localGenericList = new GenericList<>();

		    	// The count is checked before any item is read: with 100 bytes and the position at
		    	// 4, at most 96 / 16 = 6 items pass. A negative count passes the check, and the
		    	// loop then reads nothing.
		    	int number = ByteCodec.readInt(PsdIo.readBytes(localOffsetStream, 4L), 0);
		    	
		    	// every item carries at least a 16 byte header
		    	if (number > remaining(paramArrayOfByte, localOffsetStream) / 16L) {
		    		throw new IllegalStateException("Resource count exceeds available data");
		    	}
		    	
		    	for (int i = 0; i < number; i++) {
		    		// A null result sends the item to the raw path below.
		    		ImageResource localImageResource = ResourceRegistry.readResource(localOffsetStream.getStream(), 1);
		    		if (localImageResource == null) {
		    			// unregistered resource: keep its type, id and payload as raw bytes
		    			byte[] arrayOfByte = PsdIo.readBytes(localOffsetStream, 16L);

		    			TypedBytesDescriptor desc = new TypedBytesDescriptor(ByteCodec.readInt(arrayOfByte, 0), 	ByteCodec.readInt(arrayOfByte, 4));

		    			// Length field at offset 12 of the 16-byte header; it must lie between 0
		    			// and the bytes left, so a negative or oversized length aborts the whole
		    			// parse into the fallback item.
		    			int i1 = ByteCodec.readInt(arrayOfByte, 12);
		    			if (i1 < 0 || i1 > remaining(paramArrayOfByte, localOffsetStream)) {
		    				throw new IllegalStateException("Resource length exceeds available data");
		    			}
		    			
		    			TypeUtil.cast(desc, TypedBytesDescriptor.class).setPayload(PsdIo.readBytes(localOffsetStream, i1));
		    			
		    			localImageResource = desc;
		    		} 

		    		localGenericList.addItem(localImageResource);
		    	} 
		    	
		    	return localGenericList.toArray(new ImageResource[0]);
	    	} finally {
		    	// Closing in finally also runs when a check throws.
		    	localOffsetStream.close();
	    	}
	}
	
	/**
	 * Clamped at 0, so a position past the end gives no room instead of a negative value.
	 */
	private static long remaining(byte[] data, OffsetStream stream) {
		return Math.max(0L, data.length - stream.getPosition());
	}
	
	private void setFallbackItems() {
		this.items = new ImageResource[] { new PropertyList() };
	}
	
	private void ensureMetadataPresent() {
		for (ImageResource localImageResource : this.items) {
			if (TypeUtil.isInstance(localImageResource, PropertyList.class)) { 
				break;
			}
		} 
	}

	@Override
	public final void writeBody(OffsetStream paramOffsetStream, int paramInt) {
		writeHeader(paramOffsetStream);

		// Raw bytes are replayed unchanged; otherwise the item count goes first, then each item's
		// own writeBody.
		if (this.rawData != null) {
			paramOffsetStream.write(this.rawData);
		} else {
			paramOffsetStream.write(ByteCodec.intToBytes(this.items.length));			
			for (ImageResource localImageResource : this.items) {
				localImageResource.writeBody(paramOffsetStream, paramInt);
			} 
		} 
	}

	@Override
	public final int getSignature() {
		// "8BIM"
		return 943868237;
	}

	@Override
	public final int getLength() {
		if (this.rawData != null) {
			return this.rawData.length;
		}

		// 4 for the count, then each item's length plus 16 for its header; two Vector2Resource
		// items give 4 + 2 × (16 + 16) = 68.
		int i = 4;
		
		for (ImageResource localImageResource : this.items) {
			i += localImageResource.getLength() + 16;
		} 

		return Alignment.align4(i);
	}

	@Override
	public final int getId() {
		// "shmd"
		return 1936223588;
	}
	
}
