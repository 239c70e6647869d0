package app.files.stream;

import java.util.Arrays;

/**
 * Reads blocks of bytes from a stream; dispose closes the stream.
 */
public class ByteArrayInput {
    private final AsyncStream stream;

    public ByteArrayInput(AsyncStream stream) {
        this.stream = stream;
    }

    /**
     * The next count bytes; fewer when the stream ends first.
     */
    public byte[] readBytes(int count) {
        byte[] buffer = new byte[count];
        int total = 0;
        while (total < count) {
            int read = stream.read(buffer, total, count - total);
            if (read <= 0) {
                break;
            }
            total += read;
        }
        return total == count ? buffer : Arrays.copyOf(buffer, total);
    }

    public void dispose() {
        stream.dispose();
    }
}
