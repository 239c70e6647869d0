/*
 * Stream helpers: three checks load an ICC reader from the stream and report whether it is RGB,
 * supported or gray, and copyStream copies a pooled stream's whole content into a new in-memory
 * buffer. Null streams make the checks return false; copyStream returns null or throws depending
 * on allowNull.
 */
package app.buffer.view;

import app.arrays.dynamic.Maths;
import app.exceptions.ArgumentNullException;
import app.icc.IccReader;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;

public final class StreamUtils {
    public static boolean isValid(AsyncStream stream) {
        if (stream == null) {
            return false;
        }
        // The position is saved and restored in finally so the check leaves the caller's stream
        // where it was, even if loading throws.
        long pos = stream.getPosition();
        try {
            IccReader reader = new IccReader();
            reader.load(stream);
            boolean isRgb = reader.isRgb();
            reader.dispose();
            return isRgb;
        } finally {
            stream.setPosition(pos);
        }
    }

    public static AsyncStream copyStream(AsyncStream stream, boolean allowNull) {
        if (stream != null) {
            RefCountedStream uniqueStream = null;
            try {
                // The pooled entry is released in finally; copying happens while holding its sync
                // root so threads locking the same root do not move the position mid-copy.
                uniqueStream = StreamPool.getInstance().find(stream);
                synchronized (uniqueStream.getSyncRoot()) {
                    long pos = uniqueStream.getPosition();
                    // Copies from the start whatever the current position, and the saved position
                    // is restored afterwards.
                    uniqueStream.setPosition(0);
                    long streamLength = uniqueStream.getLength();
                    AsyncStream clone = new ByteBuffer2();
                    byte[] buffer = new byte[((int) streamLength)];
                    // Each pass writes exactly the bytes read and subtracts them from the
                    // remaining count: a 10-byte stream read as 6 then 4 ends after two passes.
                    while (streamLength > 0) {
                        int minValue = (int) Maths.minLong(buffer.length, streamLength);
                        int read = uniqueStream.read(buffer, 0, minValue);
                        clone.write(buffer, 0, read);
                        streamLength -= read;
                    }
                    uniqueStream.setPosition(pos);
                    return clone;
                }
            } finally {
                StreamPool.getInstance().release(uniqueStream);
            }
        } else if (!allowNull) {
            throw new ArgumentNullException("stream");
        } else {
            return null;
        }
    }

    public static boolean isSimple(AsyncStream stream) {
        if (stream == null) {
            return false;
        }
        // Same save-and-restore of the position as in isValid.
        long pos = stream.getPosition();
        try {
            IccReader reader = new IccReader();
            reader.load(stream);
            boolean result = reader.isSupported();
            reader.dispose();
            return result;
        } finally {
            stream.setPosition(pos);
        }
    }

    public static boolean isComplex(AsyncStream stream) {
        if (stream == null) {
            return false;
        }
        // Unlike the other two checks, no position is saved here, so the stream stays wherever
        // loading left it.
        IccReader reader = new IccReader();
        reader.load(stream);
        boolean isGray = reader.isGray();
        reader.dispose();
        return isGray;
    }
}
