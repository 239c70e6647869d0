package codec.header;

import app.array.SystemException;

/**
 * Exception carrying a message, thrown when header data is rejected.
 */
class DecodeException extends SystemException {

    DecodeException(String s) {
        super(s);
    }

}
