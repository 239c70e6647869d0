/*
 * Contract for a PDF object that exposes its name as a string.
 */
package app.number.value;

public interface PdfNamed extends PdfObject {
    String getName();
}
