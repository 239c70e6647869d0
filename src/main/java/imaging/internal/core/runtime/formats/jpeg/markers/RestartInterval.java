package imaging.internal.core.runtime.formats.jpeg.markers;

import app.codec.blockencoder.JpegBufferedReader;

/**
 * The DRI segment: the number of MCUs between restart markers, 0 when there are none.
 */
public final class RestartInterval {
    private final int value;

    private RestartInterval(int value) {
        this.value = value;
    }

    /**
     * Reads the segment that follows the DRI marker: its length (4) and the interval.
     */
    public static RestartInterval read(JpegBufferedReader reader) {
        int[] length = {0};
        int[] interval = {0};
        reader.readUnsignedShort(length);
        reader.readUnsignedShort(interval);
        return new RestartInterval(interval[0]);
    }

    public int getValue() {
        return value;
    }
}
