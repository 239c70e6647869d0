package codec.header;

/**
 * Raised when the input ends before a header is complete.
 */
class EndOfInputException extends DecodeException {

    EndOfInputException() {
        super("Unexpected end of input");
    }

}
