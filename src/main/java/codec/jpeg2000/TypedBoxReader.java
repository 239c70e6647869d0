/*
 * Reads the whole body of the box that BoxFactory routes here for 'colr' into a ColorSpecBox
 * tagged with that same code, once readBoxLength has resolved the length.
 */
package codec.jpeg2000;

import app.box.AbstractBox;
import app.box.ColorSpecBox;
import app.io.streams.AsyncStream;

public class TypedBoxReader extends BoxReader {

    @Override
    protected final AbstractBox parseBody(final AsyncStream s) {
        final long[] r = new long[]{boxLength};
        final long dataLength = readBoxLength(s, r);
        boxLength = r[0];
        final byte[] data = new byte[(int) dataLength];

        s.read(data, 0, data.length);
        return new ColorSpecBox(1668246642, data);
    }
}
