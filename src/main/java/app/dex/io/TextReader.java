/*
 * Abstract character reader whose default reads all report end of input: readChar and peek return
 * -1, and readChars builds on readChar. close and dispose both lead to releaseResources. Null is
 * one shared NullReader that adds only an empty name.
 */
package app.dex.io;

import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.NoOpSink;
import app.arrays.dynamic.SystemStrings;
import flags.Marker;

@Marker
public abstract class TextReader implements Disposable2 {
    public static TextReader Null = new NullReader();

    protected TextReader() {
    }

    public void close() {
        releaseResources(true);
    }


    public int peek() {
        return -1;
    }


    protected void releaseResources(boolean disposing) {
        if (disposing) {
            NoOpSink.consume(this);
        }
    }

    public abstract String getName();

    /**
     * Releases resources.
     */
    @Override
    public void dispose() {
        releaseResources(true);
    }


    /**
     * Calls readChar once per character and stops at the first -1, so with two characters left and
     * maxChars 4 it returns 2.
     */
    public int readChars(char[] buffer, int offset, int maxChars) {
        int numChars = 0;

        for (; numChars < maxChars; numChars++) {
            int ich = readChar();
            if (ich == -1) {
                return numChars;
            }
            buffer[offset + numChars] = (char) ich;
        }
        return numChars;
    }


    /**
     * Returns -1 here, so a subclass that does not override this reads as empty.
     */
    public int readChar() {
        return -1;
    }


    static final class NullReader extends TextReader {


        @Override
        public final String getName() {
            return SystemStrings.EMPTY;
        }
    }
}
