package app.number.value;

import app.files.stream.AsyncStream;
import app.host.tags.Printer;

/**
 * <b>PdfObject</b> represents an object with specific features which can be applied to it.
 */

public interface PdfObject {

    /**
     * This method checks is the object represented directly in pdf file
     *
     * @return true if object is direct.
     */
    boolean isDirect();

    /**
     * Returns the object as a {@link PdfNamed} object.
     *
     * @return the {@link PdfNamed} object.
     */
    PdfNamed toPdfName();

    /**
     * Returns the type code of the current object.
     *
     * @return the type code.
     */
    PdfCommentable getTypeCode();

    /**
     * Returns the {@link Printer} of the object.
     *
     * @return {@link Printer}
     */
    Printer getDocumentContext();

    /**
     * Method retrieves an indirect reference.
     *
     * @return {@link PdfReferenceObject}.
     */
    PdfReferenceObject getIndirectReference();

    /**
     * Reports a stream object. ObjectStreamBuilderImpl writes new stream data through the asStream
     * view.
     */
    boolean isStream();

    /**
     * Reports an array object. The toArray view gives its elements.
     */
    boolean isArray();

    /**
     * Reports a pdf null object. A Java null reference cannot call this method at all.
     */
    boolean isNull();

    /**
     * Returns the data of the object as an {@link AsyncStream}.
     *
     * @return {@link AsyncStream} with data inside.
     */
    AsyncStream getByteBuffer();

    /**
     * Check is the object
     * represent {@link PdfBoolean}.
     *
     * @return TRUE if the object represent this type.
     */
    boolean isBoolean();

    /**
     * Receive the parent object of the current one.
     *
     * @return the parent of current object.
     */
    PdfEncryptable getParent();

    /**
     * Retrieves the value of current object.
     *
     * @return Returns value of the object.
     */
    Object getValue();

    /**
     * Returns the object as a {@link PdfBoolean}.
     *
     * @return {@link PdfBoolean}.
     */
    PdfBoolean asBoolean();

    /**
     * This method helps to retrieve an indirect object for current one.
     *
     * @return {@link PdfEncryptable}.
     */
    PdfEncryptable getIndirectObject();

    /**
     * Set the parent object which owns this one.
     *
     * @param parent {@link PdfEncryptable}
     */
    void setParent(PdfEncryptable parent);

    /**
     * Checks is this object as {@link PdfEncryptable}
     *
     * @return TRUE if the object represent it
     */
    boolean isIndirect();

    /**
     * Returns the object as a {@link PdfNumber}.
     *
     * @return {@link PdfNumber}.
     */
    PdfNumber asNumber();

    /**
     * Checks is the object represent {@link PdfString}.
     *
     * @return TRUE if the object represent it.
     */
    boolean isString();

    /**
     * Retrieves value of current object as {@link PdfString}.
     *
     * @return {@link PdfString}.
     */
    PdfString asString();

    /**
     * Returns current object as {@link PdfContextHolder}.
     *
     * @return the object as {@link PdfContextHolder}.
     */
    PdfContextHolder asStream();

    /**
     * Check is the object represents {@link PdfDictionary}.
     *
     * @return TRUE if the object represent it.
     */
    boolean isDictionary();

    /**
     * Makes a copy of the current object.
     *
     * @return {@link PdfObject}.
     */
    PdfObject copy();

    /**
     * Checks is the object represent {@link PdfReferenceObject}.
     *
     * @return TRUE if it's represent it and false - if not.
     */
    boolean isReference();

    /**
     * Retrieves {@link PdfDictionary} from current object.
     *
     * @return {@link PdfDictionary}.
     */
    PdfDictionary asDictionary();

    /**
     * Checks is the value is empty.
     *
     * @return TRUE if value is empty.
     */
    boolean isEmpty();

    /**
     * Represent the object as an array.
     *
     * @return {@link ListTag}.
     */
    ListTag toArray();

    /**
     * Set the value for the pdf object.
     *
     * @param value for the object.
     */
    void setValue(Object value);

    /**
     * True for a name object.
     */
    default boolean isName() {
        return this instanceof PdfNamed;
    }

    /**
     * True for a number object.
     */
    default boolean isNumber() {
        return this instanceof PdfNumber;
    }

    /**
     * The object as a name; see toPdfName.
     */
    default PdfNamed asName() {
        return toPdfName();
    }

    /**
     * The object as a number; see asNumber.
     */
    default PdfNumber toNumber() {
        return asNumber();
    }

    /**
     * The object as a stream; see asStream.
     */
    default PdfContextHolder toStream() {
        return asStream();
    }

    /**
     * The indirect reference that stands for the object; see getIndirectReference.
     */
    default PdfReferenceObject asReference() {
        return getIndirectReference();
    }
}
