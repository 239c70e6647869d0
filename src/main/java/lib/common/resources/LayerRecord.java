/*
 * Holds the fields of one layer resource and writes them, in a fixed order, as the body of an
 * image resource whose signature and id come from getSignature and getId. Callers fill the fields
 * through the setters before the resource is sized or written. getLength builds its size from the
 * two strings, the two ClassIdentifier records and the elements of the two KeyedElement arrays,
 * plus a fixed amount. Nothing is read back from bytes here; only the children and transform
 * arrays have getters.
 */
package lib.common.resources;

import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.PsdIo;
import app.exceptions.ArgumentNullException;
import app.spline.Alignment;
import lib.common.geometry.OffsetStream;
import psd.header.ImageResource;

public class LayerRecord extends ImageResource {
	
	private String label;
	private KeyedElement[] children;
	private int index;
	private int version;
	private double[] transform;
	private ClassIdentifier nameRecord;
	private ClassIdentifier sourceRecord;
	private KeyedElement[] extras;
	private int depth;
	private String sourceName;
	private short flagBits;
	private int parentId;
	private int kind;
	private int blendMode;
	private short visibility;
	private short mask;

	/**
	 * Stores both records as given, with no null check, unlike setNameRecord and setSourceRecord;
	 * writeBody and getLength call methods on both, so a null here fails only when the record is
	 * sized or written.
	 */
	public LayerRecord(ClassIdentifier paramClassIdentifier1, ClassIdentifier paramClassIdentifier2)  {
		this.nameRecord = paramClassIdentifier1;
		this.sourceRecord = paramClassIdentifier2;
	}

	@Override
	public final void writeBody(OffsetStream paramOffsetStream, int paramInt) {
		writeHeader(paramOffsetStream);
		
		// Body start after the header; the closing padding is measured from this position.
		long l = paramOffsetStream.getPosition();
		
		paramOffsetStream.write(ByteCodec.shortToBytes(this.mask));
		
		// six transform values, or 48 zero bytes when absent
		if ((this.transform != null) && (this.transform.length == 6))
			for (double d : this.transform)
				paramOffsetStream.write(ByteCodec.doubleToBytes(d));
		else {
			// A null transform, or one of any other length such as a 4-element array, yields 48
			// zero bytes, the space six 8-byte doubles would fill.
			paramOffsetStream.write(new byte[48]);
		}

		paramOffsetStream.write(ByteCodec.shortToBytes(this.visibility));

		paramOffsetStream.write(ByteCodec.intToBytes(this.kind));
		
		PsdIo.writeUnicodeString(paramOffsetStream, this.label);
		
		this.nameRecord.writeTo(paramOffsetStream);
		
		// Count-prefixed list: a null array writes a 4-byte zero count, which looks the same in
		// the output as an empty array.
		if (this.children != null) {
			paramOffsetStream.write(ByteCodec.intToBytes(this.children.length));
			
			for (KeyedElement localKeyedElement : this.children) {
				localKeyedElement.writeTo(paramOffsetStream);
			}
		} else {
			paramOffsetStream.write(new byte[4]);
		}
		
		paramOffsetStream.write(ByteCodec.shortToBytes(this.flagBits));
		
		paramOffsetStream.write(ByteCodec.intToBytes(this.parentId));

		PsdIo.writeUnicodeString(paramOffsetStream, this.sourceName);
		
		this.sourceRecord.writeTo(paramOffsetStream);
		
		// Same count-then-elements layout as the children, with null written as a zero count.
		if (this.extras != null) {
			paramOffsetStream.write(ByteCodec.intToBytes(this.extras.length));
			for (KeyedElement localKeyedElement : this.extras) {
				localKeyedElement.writeTo(paramOffsetStream);
			}
		} else {
			paramOffsetStream.write(new byte[4]);
		}

		paramOffsetStream.write(ByteCodec.intToBytes(this.blendMode));

		paramOffsetStream.write(ByteCodec.intToBytes(this.index));
		
		paramOffsetStream.write(ByteCodec.intToBytes(this.version));

		paramOffsetStream.write(ByteCodec.intToBytes(this.depth));
		
		// Pads the bytes written since l up to a 4-byte boundary.
		Alignment.padTo4(paramOffsetStream, l);
	}

	@Override
	public final int getSignature() {
		// "8BIM"
		return 943868237;
	}

	public final void setLabel(String paramString) {
		this.label = paramString;
	}

	public final void setChildren(KeyedElement[] paramArrayOfKeyedElement) {
		this.children = paramArrayOfKeyedElement;
	}

	public final void setIndex(int paramInt) {
		this.index = paramInt;
	}

	public final void setVersion(int paramInt) {
		this.version = paramInt;
	}

	public final void setTransform(double[] paramArrayOfDouble) {
		this.transform = paramArrayOfDouble;
	}

	/**
	 * Rejects null, unlike the constructor, because writeBody and getLength call methods on this
	 * record.
	 */
	public final void setNameRecord(ClassIdentifier paramClassIdentifier) {
		if (paramClassIdentifier == null) {
			throw new ArgumentNullException("value");
		}
		this.nameRecord = paramClassIdentifier;
	}

	public final void setSourceRecord(ClassIdentifier paramClassIdentifier) {
		if (paramClassIdentifier == null) {
			throw new ArgumentNullException("value");
		}
		this.sourceRecord = paramClassIdentifier;
	}

	public final void setExtras(KeyedElement[] paramArrayOfKeyedElement) {
		this.extras = paramArrayOfKeyedElement;
	}
	
	public final void setDepth(int paramInt) {
		this.depth = paramInt;
	}
	
	public final void setSourceName(String paramString) {
		this.sourceName = paramString;
	}

	public final void setFlagBits(short paramShort) {
		this.flagBits = paramShort;
	}
	
	public final void setParentId(int paramInt) {
		this.parentId = paramInt;
	}
	
	public final void setKind(int paramInt) {
		this.kind = paramInt;
	}
	
	public final void setBlendMode(int paramInt) {
		this.blendMode = paramInt;
	}
	
	public final void setVisibility(short paramShort) {
		this.visibility = paramShort;
	}
	
	public final void setMask(short paramShort) {
		this.mask = paramShort;
	}

	@Override
	public final int getLength() {
		// Fixed part plus the variable parts: both strings as sized by PsdIo.unicodeStringSize,
		// two 4-byte counts and both records' serialized sizes.
		int i = 78 + PsdIo.unicodeStringSize(this.label) + 4 + this.nameRecord.serializedSize() + PsdIo.unicodeStringSize(this.sourceName) + 4 + this.sourceRecord.serializedSize();

		// Null entries in either array add nothing to the length.
		if (this.children != null) {
			for (KeyedElement localKeyedElement : this.children) {
				if (localKeyedElement != null) {
					i += localKeyedElement.serializedSize();
				}
			}
		}
		
		if (this.extras != null) {
			for (KeyedElement localKeyedElement : this.extras) {
				if (localKeyedElement != null) {
					i += localKeyedElement.serializedSize();
				}
			}
		}

		// The sum is rounded by align4 before it is returned.
		return Alignment.align4(i);
	}
	
	@Override
	public final int getId() {
		// "TySh"
		return 1417237352;
	}
	
	/**
	 * Returns the stored array itself, not a copy, so changes made through it show up in the next
	 * write.
	 */
	public final KeyedElement[] getChildren() {
		return this.children;
	}
	
	public final double[] getTransform() {
		return this.transform;
	}
	
}
