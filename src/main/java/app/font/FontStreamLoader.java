package app.font;

import java.io.IOException;
import java.io.InputStream;
import pdf.file.PdfFile;
import pdf.file.PdfFileException;

public final class FontStreamLoader
{
    public static PdfFile loadFont(InputStream stream) throws PdfFileException, IOException
    {
        // Throws ClassCastException if createFont returns something other than a PdfFile. A
        // malformed font comes out as IOException, as in PdfFile.open.
        try {
            return (PdfFile) PdfFile.createFont(0, stream);
        } catch (java.awt.FontFormatException e) {
            throw new IOException(e);
        }
    }
}
