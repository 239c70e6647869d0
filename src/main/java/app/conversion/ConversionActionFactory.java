package app.conversion;

import app.pdf.validation.Jbig2StructureChecker;
import app.pdf.validation.PdfA1aValidator;
import app.pdf.validation.PdfA2Validator;
import app.pdf.validation.PdfA3Validator;
import app.pdf.validation.StreamEventListener;

/**
 * The action that takes a document down one PDF version: from the version of the plain-version
 * format id (AsciiUtil.fromMinorVersion) to the one before it.
 */
public final class ConversionActionFactory
{
    private ConversionActionFactory()
    {
    }

    /**
     * 1.7 to 1.6 changes AES 256 encryption to AES 128; 1.6 to 1.5 runs the common checks; 1.5 to
     * 1.4 drops JPX images, object and xref streams and AES; 1.4 to 1.3 drops JBIG2 images and
     * marked content. Any other id throws.
     */
    public static StreamEventListener create(int format)
    {
        switch (format)
        {
            case 12:
                return new PdfA2Validator();
            case 11:
                return new PdfA3Validator();
            case 10:
                return new PdfA1aValidator();
            case 9:
                return new Jbig2StructureChecker();
            default:
                throw new IllegalArgumentException("No conversion from format " + format + ".");
        }
    }
}
