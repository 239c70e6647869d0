package app.number.value;

/**
 * This interface is marker one. It allows users to
 * understand if given object is an indirect reference to
 * an another object.
 */
public interface PdfReferenceObject extends PdfObject {
}
