/*
 * Builds a custom metadata resource that holds a name, a metadata class record and a map of keyed
 * elements, seeded with one double property set to the current time. writeBody writes its own type
 * and id words and a 64-bit length ahead of the body. It then either replays raw bytes given to
 * the constructor or writes a fixed int, the name, the metadata record, a count and each map
 * element. getLength makes the same choice: the raw byte count when present, otherwise a computed
 * size. ResourceGroup uses a default instance as its fallback item.
 */
package lib.common.resources;

import app.arrays.dynamic.DateTime;
import app.array.Disposable2;
import app.codec.rowdecoder.PsdIo;
import app.dex.util.access.TypeUtil;
import app.buffer.view.ByteCodec;
import app.mapping.IntMap;
import app.mapping.KeyValue;
import app.spline.Alignment;
import app.tags.DoubleTag;
import lib.common.geometry.OffsetStream;
import psd.header.ImageResource;

public class PropertyList extends ImageResource
{
	private byte[] rawBytes;
	
	/**
	 * Keys seeded by initProperties, each with a DoubleTag under a ClassIdentifier of the same
	 * name.
	 */
	private String[] propertyKeys = {"layerTime"};
	private String name;
	private ClassIdentifier metadata;
	private IntMap<String, KeyedElement> properties = new IntMap<>(1);

	public PropertyList() {
		initProperties();
	}
	
	/**
	 * initProperties runs first and clears rawBytes, so the bytes must be assigned after it to be
	 * kept.
	 */
	public PropertyList(byte[] paramArrayOfByte) {
		initProperties();
		rawBytes = paramArrayOfByte;
	}
	
	 /**
	  * The layerTime value is taken when the object is built, not when it is written.
	  */
	 private void initProperties() {
		 this.name = "\000";
		 this.metadata = new ClassIdentifier("metadata");
		 for (int i1 = 0; i1 < this.propertyKeys.length; i1++) {
			 String s = this.propertyKeys[i1];
	
			 this.properties.add(s, new DoubleTag(new ClassIdentifier(s)));
		 } 
		 
		 // layer time is stored as seconds measured against 1970-01-01
		 double seconds = DateTime.between(DateTime.now(), new DateTime(1970, 1, 1, 0, 0, 0, 1L)).toSeconds();
		 ((DoubleTag)this.properties.get("layerTime")).setValue(seconds);

		 if (this.rawBytes != null) {
			 this.rawBytes = null;
		 }
 	}

	@Override
  	public final void writeBody(OffsetStream paramOffsetStream, int paramInt) {
		// The header is written here directly: type word, id word, then getLength as an 8-byte
		// value.
		byte[] typeBytes = ByteCodec.intToBytes(943868237);
		byte[] signatureBytes = ByteCodec.intToBytes(1668641652);
		paramOffsetStream.write(typeBytes);
		paramOffsetStream.write(signatureBytes);
		paramOffsetStream.write(ByteCodec.longToBytes(getLength()));
		
		// Start of the body for padding; the raw branch returns before the padding step, so raw
		// bytes are written as they are.
		long l = paramOffsetStream.getPosition();
		if (this.rawBytes != null) {
			paramOffsetStream.write(this.rawBytes);
			return;
		} else {
			paramOffsetStream.write(ByteCodec.intToBytes(16));
			PsdIo.writeUnicodeString(paramOffsetStream, this.name);
			this.metadata.writeTo(paramOffsetStream);
			paramOffsetStream.write(ByteCodec.intToBytes(this.properties.size()));

			// Every element that the count covers is written, in the map's iteration order.
			IntMap.ObjectMapIterator iter = this.properties.entryIterator();
			try {
				while (iter.hasNext()) {
					KeyValue localKeyValue = iter.next();
					if (localKeyValue.getValue() != null) {
						((KeyedElement)localKeyValue.getValue()).writeTo(paramOffsetStream);
					}
				}
			} finally {
				// Runs on every exit, including an exception thrown by writeTo, so the iterator is
				// disposed whenever it supports it.
				if (TypeUtil.isInstanceOf(iter, Disposable2.class))
					iter.dispose(); 
			}
		} 
		
		Alignment.padTo4(paramOffsetStream, l);
	}

	/**
	 * Keys the element by its identifier's string form.
	 */
	public final void addProperty(KeyedElement paramKeyedElement)
	{
		this.properties.put(paramKeyedElement.getIdentifier().asString(), paramKeyedElement);
	}

	@Override
	public final int getSignature() {
		// "8BIM"
		return 943868237;
	}

	@Override
	public final int getLength() {
		// 8, plus the metadata size, plus 4 for the count. Each non-null element then adds 2 plus
		// its own size, and the total is aligned to 4. Raw bytes read from a file are their own length.
		if (this.rawBytes != null) {
			return this.rawBytes.length;
		}
		int i = 8 + this.metadata.serializedSize() + 4;
		
		if (this.properties != null) {
			IntMap.ObjectMapIterator iter = this.properties.entryIterator();
			
			try {
				while (iter.hasNext()) {
					KeyValue localKeyValue = iter.next();
					if (localKeyValue.getValue() != null) {
						i += 2 + ((KeyedElement)localKeyValue.getValue()).serializedSize();
					}
				}
			} finally {
				if (TypeUtil.isInstanceOf(iter, Disposable2.class))
					iter.dispose(); 
			}
		}
		
		return Alignment.align4(i);
	}

	/**
	 * Replaces both with no null check; writeBody and getLength call methods on the metadata
	 * record.
	 */
	public final void setNameAndMetadata(String paramString, ClassIdentifier paramClassIdentifier) {
		this.name = paramString;
		this.metadata = paramClassIdentifier;
	}

	@Override
	public final int getId() {
		// "cust"
		return 1668641652;
	}
}
