/*
 * Reads the box that BoxFactory routes here for 'uuid' and classifies it by its leading bytes.
 * After the header it peeks at as many bytes as ImageType.signature holds and compares them. It
 * then rewinds to the body start and reads the whole body, so the compared bytes are also in the
 * data. A match yields an XmpBox; anything else, including a body shorter than the signature,
 * yields a UuidBox.
 */
package codec.jpeg2000;

import app.box.AbstractBox;
import app.box.UuidBox;
import app.box.XmpBox;
import app.buffer.view.ArrayUtils;
import app.imaging.codec.ImageType;
import app.io.streams.AsyncStream;

public class SignatureBoxReader extends BoxReader {

    @Override
    protected final AbstractBox parseBody(final AsyncStream s) {
        final long[] r = new long[]{boxLength};
        final long dataLength = readBoxLength(s, r);
        boxLength = r[0];
        final long position = s.getPosition();

        boolean signatureMatched = false;
        final byte[] signature = ImageType.signature;
        if (dataLength >= signature.length) {
            final byte[] bytes = new byte[signature.length];
            s.read(bytes, 0, bytes.length);
            signatureMatched = ArrayUtils.equalBytes(bytes, signature);
        }

        s.setPosition(position);

        final byte[] data = new byte[(int) dataLength];
        s.read(data, 0, data.length);

        return signatureMatched ? new XmpBox(1970628964, data) :
                new UuidBox(1970628964, data);
    }
}
