/*
 * Picks a box reader by peeking at the box type: it reads the type, then rewinds so the reader
 * starts at the length field. Type 0 and any unknown type get the raw reader.
 */
package codec.jpeg2000;

import app.io.streams.AsyncStream;

public final class BoxFactory
{
    public static BoxReader createBox(AsyncStream stream) {

        long startPosition = stream.getPosition();
        int boxType = BoxReader.readBoxType(stream);
        stream.setPosition(startPosition);
        switch (boxType) {
            case 1668246642: // 'colr'
                return new TypedBoxReader();
            case 1970628964: // 'uuid'
                return new SignatureBoxReader();
            case 0:
                return new RawBoxReader();
            default:
                return new RawBoxReader();
        }
    }
}
