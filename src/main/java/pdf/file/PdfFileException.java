/*
 * Checked exception with no fields or message, declared by PdfFile.open.
 */
package pdf.file;

public final class PdfFileException extends Exception
{
}
