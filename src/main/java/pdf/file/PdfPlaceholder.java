package pdf.file;

/**
 * Has no members, so instances carry no state.
 */
public final class PdfPlaceholder 
{
}
