package pdf.crypt.settings;

import app.array.NotImplementedFailure;
import app.number.value.PdfDictionary;

/**
 * The Adobe.APS filter: documents protected by a policy server. Its keys come from the server,
 * so such documents cannot be opened here.
 */
public final class AdobeApsHandler extends DecryptionHandler {
    public AdobeApsHandler(final DecoderParams params) {
        super(params);
    }

    @Override
    public void initialize() {
        throw new UnsupportedOperationException("Filter type Adobe.APS");
    }

    @Override
    public PdfDictionary getParameters() {
        throw new NotImplementedFailure();
    }
}
