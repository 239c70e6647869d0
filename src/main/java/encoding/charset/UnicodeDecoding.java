package encoding.charset;

import app.codec.decode.ForwardingDecoder;
import app.codec.decode.Utf16Decoder;

/**
 * Decoders of the UTF-16 encodings.
 */
final class UnicodeDecoding {

    private UnicodeDecoding() {
    }

    /**
     * A charset decoder over the UTF-16 codec, in either byte order.
     */
    static final class ChunkBase extends ForwardingDecoder {

        ChunkBase(boolean bigEndian, EncoderFallback fallback) {
            super(new Utf16Decoder(bigEndian, fallback));
        }
    }
}
