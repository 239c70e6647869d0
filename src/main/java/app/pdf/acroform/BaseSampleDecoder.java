package app.pdf.acroform;

/**
 * The soft mask of an image: an 8-bit grey image XObject holding one alpha sample per pixel.
 */
final class BaseSampleDecoder extends ContentStream
{
    private final int width;
    private final int height;

    BaseSampleDecoder(EncryptionContext context, byte[] alpha, int width, int height)
    {
        super(context);
        this.width = width;
        this.height = height;
        writeBytes(alpha, 0, alpha.length);
    }

    @Override
    void writeExtra(PdfWriter writer)
    {
        writer.writeEntry("/Type", "/XObject");
        writer.writeEntry("/Subtype", "/Image");
        writer.writeIntEntry("/Width", this.width);
        writer.writeIntEntry("/Height", this.height);
        writer.writeEntry("/ColorSpace", "/DeviceGray");
        writer.writeIntEntry("/BitsPerComponent", 8);
    }
}
