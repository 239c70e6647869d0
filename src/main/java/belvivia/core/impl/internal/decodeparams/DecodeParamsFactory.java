package belvivia.core.impl.internal.decodeparams;

import app.factory.PdfFactory;
import app.number.value.PdfDictionary;

public final class DecodeParamsFactory {
    private DecodeParamsFactory() {
    }

    /**
     * The parameters of a stream without a DecodeParms entry: an empty dictionary of the stream's
     * document, so every filter falls back to its own defaults.
     */
    public static PdfDictionary createDefault(PdfDictionary streamDict) {
        return PdfFactory.createDictionary(streamDict);
    }
}
