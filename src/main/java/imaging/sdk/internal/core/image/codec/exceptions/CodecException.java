package imaging.sdk.internal.core.image.codec.exceptions;

/** Thrown when a codec is asked for something it cannot encode or decode. */
public class CodecException extends RuntimeException {
    public CodecException(String message) {
        super(message);
    }
}
