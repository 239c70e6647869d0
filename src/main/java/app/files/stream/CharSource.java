/*
 * Base for character readers: subclasses must supply readToEnd and may override read() and peek(),
 * whose defaults return -1 for end of input. The bulk read is built on read(). close(), dispose()
 * and dispose(boolean) all end in close(boolean), so a subclass can hook release at either level.
 */
package app.files.stream;

import app.array.Disposable2;
import app.array.ObjectSink;
import app.array.StringUtil;

public abstract class CharSource implements Disposable2 {

    public int peek() {
        return -1;
    }

    public void close() {
        this.dispose(true);
    }

    protected void dispose(boolean disposing) {
        this.close(disposing);
    }

    /**
     * Releases the reader; readers that override it (rather than dispose(boolean)) still run on
     * close and dispose.
     */
    protected void close(boolean disposing) {
        if (disposing) {
            ObjectSink.consume(this);
        }
    }

    public int read(char[] buffer, int index, int count) {
        int num;
        // Stops at the first -1, so the result is the number of chars stored, which is 0 straight
        // away with the default read().
        for(num = 0; num < count; num++) {
            int num2 = this.read();
            if(num2 == -1) {
                return num;
            }
            buffer[index + num] = (char)num2;
        }
        return num;
    }

    public int read() {
        return -1;
    }

    @Override
    public void dispose() {
        this.dispose(true);
    }

    public abstract String readToEnd();

    /**
     * Shared instance whose readToEnd gives an empty string.
     */
    public static CharSource empty = new CharSource.EmptySource();

    protected CharSource() {
    }

    static final class EmptySource extends CharSource {

        @Override
        public final String readToEnd() {
            return StringUtil.EMPTY;
        }

    }

}
