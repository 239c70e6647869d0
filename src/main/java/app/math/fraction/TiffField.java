package app.math.fraction;

import app.codec.exception.FormatException;
import app.codec.exception.ParseException2;
import flags.FlagSet;
import app.errors.KeyError;
import app.imaging.codec.core.fields.BoxRegistry;
import app.codec2.BinaryReader;
import app.codec2.BinaryWriter2;
import app.arrays.dynamic.CodePoints;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.UnsignedInts;
import app.exceptions.ArgumentNullException;
import encoding.charset.TextBuilder;
import app.dex.util.access.TypeUtil;
import tiff.tags.DataTypeTag;
import tiff.tags.TiffTagSet;
import app.tiff.value.UnsupportedValue;

/**
 * Represents a TIFF image file directory entry.
 */
public abstract class TiffField implements Comparable {

    /**
     * The tag identifier.
     */
    private int tag;

    /**
     * Initializes a new instance of the {@link TiffField} class.
     *
     * @param tag The identifier of the tag.
     */
    protected TiffField(int tag) {
        this.tag = tag;
    }

    /**
     * Reads the tiffField entry from the {@link BinaryReader}.
     *
     * @param dataStream The data stream.
     * @param offset     The offset.
     */
    public static TiffField read(BinaryReader dataStream, long offset) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        // The tag and the data type are read together from the start of the entry. The count
        // follows at offset + 4 and the value or value offset at offset + 8.
        int[] tags = dataStream.readShortsAsInts(offset, 2);
        long valueCount = dataStream.readLong(offset + 4);

        int tag = tags[0];
        int tagType = tags[1];

        try {
            // A null result means the type is not registered. Such an entry becomes an
            // UnsupportedValue that is given the value offset at offset + 8.
            TiffField field = BoxRegistry.create(tagType, tag);
            if (field == null) {
                long offs = dataStream.readLong(offset + 8);
                field = new UnsupportedValue(dataStream, tagType, tag, valueCount, offs);
            }

            // The tag read from the stream always overrides whatever tag the created field holds.
            field.tag = tag;
            // UnsupportedValue was already given its data in its constructor, so readValue is
            // skipped for it.
            if (!(TypeUtil.isOfType(field, UnsupportedValue.class))) {
                // The count is passed as unsigned 32 bits. For example, a stored -1 becomes
                // 4294967295.
                field.readValue(dataStream, offset + 8, valueCount & 0xffffffffL);
            }
            return field;
        } catch (RuntimeException e) {
        	throw e;
        } catch (Throwable e) {
        	throw new ParseException2(SystemStrings
			        .concatAll("InstantiationException for tag type : "
					        , CodePoints.codePointToString(tagType), ". ", e.getMessage()), e);
        }
    }

    /**
     * Gets the value.
     */
    public abstract Object getValue();

    /**
     * Gets the count.
     *
     * @returns The count of values.
     */
    public abstract long getCount();

    /**
     * Gets the tag identifier.
     */
    public final int getTagId() {

        // Only the low 16 bits are kept. For example, a raw tag of 0x10100 gives 0x0100 (256).
        return tag & 0xffff;
    }

    /**
     * Gets the raw tag value.
     */
    public final int getTag() {
        return tag;
    }

    /**
     * Clones this instance.
     *
     * @returns The created new field based of the current instance values.
     */
    public final TiffField copy() {
        // The copy gets the tag here. Subclass state is copied only if a subclass overrides
        // copyStateInto.
        TiffField value = this.newInstance();
        this.copyStateInto(value);
        return value;
    }

    /**
     * Gets the value from the reader.
     *
     * @param reader    The reader.
     * @param offset    The current position in the stream.
     * @param valuesLen The length of the value buffer required to read fully.
     */
    protected abstract void readValue(BinaryReader reader, long offset, long valuesLen);

    /**
     * Determines if we can get value from this tiffField.
     *
     * @returns {@code true} if has values; otherwise, {@code false}.
     */

    public final boolean hasValues() {
        // The count is taken as an unsigned 32-bit value, so a negative count reads as large and
        // counts as having values.
        return (getCount() & 0xffffffffL) > 0;
    }

    /**
     * Creates a new item of this type.
     *
     * @returns The new instance of the item.
     */
    protected abstract TiffField newInstance();

    /**
     * Sets the value.
     *
     * @param value The value.
     */
    public abstract void setValue(Object value);

    /**
     * Gets the data type identifier.
     */
    public abstract int getTag5();

    /**
     * Gets the data type identifier (same as {@link #getTag5()}).
     */
    public final int getType() {
        return getTag5();
    }

    /**
     * Gets the value as an object (same as {@link #getValue()}).
     */
    public final Object getValueObject() {
        return getValue();
    }

    /**
     * Copies from this tiffField onto the target.
     *
     * @param obj The object.
     */
    protected void copyStateInto(TiffField obj) {
        obj.tag = this.tag;
    }

    /**
     * Compares the current {@link TiffField} object with another object
     * of the same type.
     *
     * @param obj The object to compare.
     * @return The relative order of the objects being compared.
     */
    @Override
    public int compareTo(Object obj) {
    	// The cast runs before the null check. A null argument reaches the KeyError, while a
    	// non-field argument throws ClassCastException.
    	TiffField field = (TiffField) obj;
        if (field == null) {
            throw new KeyError("Expected TiffDataType type.");
        }

        // Both sides are masked to 0..65535, so the subtraction cannot overflow. Ordering uses
        // only the 16-bit id.
        return (this.tag & 0xffff) - (field.tag & 0xffff);
    }
    
    /**
     * Determines whether the specified object is equal to the current object.
     *
     * @param obj The object to compare with the current object.
     * @return {@code true} if the specified object is equal to the current
     * object; otherwise, {@code false}.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TiffField)) {
            return false;
        }

        TiffField field = (TiffField) obj;
        // Equality uses the full raw tag, unlike compareTo. Two fields can compare as 0 yet be
        // unequal when their high bits differ.
        return this.tag == field.tag;
    }

    /**
     * Serves as a hash function for a particular type.
     *
     * @return A hash code for the current {@link Object}.
     */
    @Override
    public int hashCode() {
        return this.tag;
    }

    /**
     * Writes the current value as binary data to the writer.
     *
     * @param writer The writer.
     *
     * @returns The resulting length.
     */
    public abstract long writeData(BinaryWriter2 writer);

    /**
     * Gets the data length.
     *
     * @returns The data length.
     */
    public abstract long getDataLength();

    /**
     * Writes the current field to the binary writer.
     *
     * @param writer The writer.
     * @param offset The offset.
     */
    public final void write(BinaryWriter2 writer, long offset) {
        if (writer == null) {
            throw new ArgumentNullException("dataStream");
        }

        try {
            // Entry layout written in order: tag, data type, count, then the encoded value.
            writer.writeInt(this.tag);
            writer.writeInt(this.getTag5());
            writer.writeLong(this.getCount());
            this.writeEncoded(writer, offset);
        } catch (RuntimeException e) {
            // Any runtime failure becomes a FormatException naming the data type. Only the message
            // of the original exception is carried over.
            throw new FormatException(SystemStrings.concatAll("Unable to Write values for ",
                    FlagSet.getFlagName(DataTypeTag.class, this.getTag5()), " Message : ", e.getMessage()));
        }
    }

    /**
     * Converts this instance to a string.
     *
     * @returns A human readable string containing the field description.
     */
    @Override
    public String toString() {
    	String v = null;
        Object val = this.getValue();
        
        // Array values are rendered as "{a, b, c}". An empty array produces an empty string
        // without braces, because the loop never runs.
        if (val instanceof DynamicArray) {
        	TextBuilder builder = new TextBuilder();
        	builder.appendChar('{');
        	DynamicArray arr = (DynamicArray) val;
        	int len = arr.getLength();
        	for (int i=0; i < len; i++) {
        		if (i < len - 1) {
        			builder.appendFormat("{0}, ", arr.getObject(i));
        		}
        		else {
        			builder.appendObject(arr.getObject(i));
        			builder.appendChar('}');
        		}
        	}
        	v = builder.toString();
        } else {
            v = getValue() != null ? getValue().toString() : null;
            
        }

        return SystemStrings.concatAll("Tag: "
        		, FlagSet.getFlagName(TiffTagSet.class, this.tag & 0xffff), " Type: "
                , FlagSet.toFlagString(DataTypeTag.class, this.getTag5()), " Count: "
                   , UnsignedInts.toUnsignedString (this.getCount ()), " Value: ", v);
    }

    /**
     * Writes the value data of this field.
     *
     * @param writer The binary writer.
     * @param offset The offset for any value referencing.
     */
    protected abstract void writeEncoded(BinaryWriter2 writer, long offset);
}
