/*
 * Declares an empty class with no fields or methods.
 */
package app.pdf.acroform;

public class PdfWriterBase {
}
