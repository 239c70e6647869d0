/*
 * Marker interface for PDF comment objects; it adds nothing to PdfObject.
 */
package app.number.value;

public interface PdfCommentable extends PdfObject {}
