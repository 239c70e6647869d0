/*
 * Decides whether a stream is readable and offers an AlgorithmSelector to decode it. Without a
 * Toggle attrs it asks StreamReader. With one, it inspects fields of a header read by the base
 * class.
 */
package app.exif.parser;

import app.binary.codec.StreamReader;
import lib.common.geometry.Resolver;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PaintSource;
import app.style.Toggle;

public class ExtensionProbe extends StreamReaderBase implements PaintSource {

    @Override
    public boolean render(OffsetStream stream, PaintAttributes attrs) {
        boolean canRead = false;
        if (attrs == null || !(attrs instanceof Toggle)) {
            // Rewinding on both sides of the check leaves the stream at its start for the
            // resolver.
            stream.rewind();
            canRead = new StreamReader(stream.getStream()).isReadable();
            stream.rewind();
        } else {
            ReadResult result = super.readHeader(stream);
            byte[] headerBytes = result.data;
            int b = StreamReaderBase.readShortLE(headerBytes, 0);
            // True only if there is no read error, the pair (int at 0 is 1, int at 40 is
            // 1179469088) does not occur, and b is between 1 and 8 or equals 0xffffcde7. For
            // example, with no error, an int of 2 at offset 0 and b = 3, the result is true.
            if (!(result.error != null || (StreamReaderBase.readIntLE(headerBytes, 0) == 1 && StreamReaderBase.readIntLE(headerBytes, 40) == 1179469088) || ((b <= 0 || b > 8) && b != 0xffffcde7))) {
                canRead = true;
            }
        }
        return canRead;
    }

    @Override
    public Resolver getStyle() {
        return new AlgorithmSelector();
    }

    @Override
    public long getTimeMillis() {
        return 0x8000;
    }
}
