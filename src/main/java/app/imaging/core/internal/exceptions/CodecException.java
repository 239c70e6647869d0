package app.imaging.core.internal.exceptions;

/** Thrown when coded data does not fit the layout it is decoded into. */
public class CodecException extends RuntimeException {
    public CodecException(String message) {
        super(message);
    }
}
