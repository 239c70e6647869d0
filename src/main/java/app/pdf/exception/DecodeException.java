/*
 * Exception for decoding failures. Two constructors add a "More data:" section to the message,
 * built from characters that the given ByteScanner reads. The other two pass the message, and
 * optionally a cause, to ManagedException unchanged.
 */
package app.pdf.exception;

import app.exceptions.ManagedException;
import app.parser.ByteScanner;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;

public final class DecodeException extends ManagedException {

    public DecodeException(String message) {
        super(message);
    }

    public DecodeException(String message, ByteScanner byteScanner) {
        // The read count is Maths.maxLong of 100 and the scanner's remaining count, cast to int.
        // The characters go through fromCharsOrEmpty before they are concatenated.
        super(SystemStrings.concatAll(message, "\nMore data:", SystemStrings.fromCharsOrEmpty(byteScanner.readChars((int) Maths.maxLong(100L,
                byteScanner.remaining())))));
    }

    public DecodeException(String message, ByteScanner byteScanner, Throwable innerException) {
        super(SystemStrings.concatAll(message, "\nMore data:", SystemStrings.fromCharsOrEmpty(byteScanner.readChars((int) Maths.maxLong(
                100L, byteScanner.remaining())))), innerException);
    }

    public DecodeException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
