/*
 * Reads a box body whole into a DataBox tagged with type 0, whatever type the header carried. The
 * one-element array lets readBoxLength hand back the resolved total length, which replaces
 * boxLength.
 */
package codec.jpeg2000;

import app.box.AbstractBox;
import app.box.DataBox;
import app.io.streams.AsyncStream;

public class RawBoxReader extends BoxReader {

    @Override
    protected final AbstractBox parseBody(final AsyncStream s) {
        final long[] r = new long[]{boxLength};
        final long dataLength = readBoxLength(s, r);
        boxLength = r[0];
        final byte[] data = new byte[(int) dataLength];

        s.read(data, 0, data.length);
        return new DataBox(0, data);
    }
}
