/*
 * Wraps one string as a PdfObject; writeTo emits that string alone between beginObject and
 * endObject.
 */
package app.pdf.acroform;

final class TextLiteral extends PdfObject
{
    private String text;

    TextLiteral(EncryptionContext documentHandler, String text)
    {
        super(documentHandler);
        this.text = text;
    }

    @java.lang.Override
    public final void writeTo(PdfWriter writer)
    {
        writer.beginObject(this);
        writer.writeString(text);
        writer.endObject();
    }
}
