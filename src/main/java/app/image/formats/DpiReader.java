package app.image.formats;

import java.io.IOException;
import java.nio.ByteOrder;
import javax.imageio.stream.ImageInputStream;

/**
 * Reads the resolution stored in a JPEG (JFIF), PNG (pHYs) or BMP header. The stream position is
 * restored afterwards.
 */
final class DpiReader {

    private static final double INCHES_PER_METER = 0.0254;

    private DpiReader() {
    }

    /**
     * Horizontal and vertical dots per inch, or an empty array when the header holds none.
     */
    static float[] readDpi(ImageInputStream in) {
        try {
            in.mark();
            final ByteOrder order = in.getByteOrder();
            try {
                in.setByteOrder(ByteOrder.BIG_ENDIAN);
                final int b0 = in.read();
                final int b1 = in.read();
                if (b0 == 0xFF && b1 == 0xD8) {
                    return readJfif(in);
                }
                if (b0 == 0x89 && b1 == 'P') {
                    in.skipBytes(6);
                    return readPhys(in);
                }
                if (b0 == 'B' && b1 == 'M') {
                    return readBmp(in);
                }
                return new float[0];
            } finally {
                in.setByteOrder(order);
                in.reset();
            }
        } catch (IOException e) {
            return new float[0];
        }
    }

    private static float[] readJfif(ImageInputStream in) throws IOException {
        while (true) {
            int marker = in.read();
            if (marker != 0xFF) {
                return new float[0];
            }
            while ((marker = in.read()) == 0xFF) {
                // fill bytes
            }
            // Start of scan or end of image: the header segments are over.
            if (marker < 0 || marker == 0xDA || marker == 0xD9) {
                return new float[0];
            }
            final int length = in.readUnsignedShort();
            if (marker == 0xE0 && length >= 14) {
                final byte[] id = new byte[5];
                in.readFully(id);
                if (id[0] == 'J' && id[1] == 'F' && id[2] == 'I' && id[3] == 'F' && id[4] == 0) {
                    in.skipBytes(2);
                    final int units = in.read();
                    final int x = in.readUnsignedShort();
                    final int y = in.readUnsignedShort();
                    // Units 1 are dots per inch, 2 dots per centimetre; 0 gives only the aspect.
                    if (units == 1) {
                        return new float[] {x, y};
                    }
                    if (units == 2) {
                        return new float[] {(float) (x * 2.54), (float) (y * 2.54)};
                    }
                    return new float[0];
                }
                in.skipBytes(length - 7);
            } else {
                in.skipBytes(length - 2);
            }
        }
    }

    private static float[] readPhys(ImageInputStream in) throws IOException {
        while (true) {
            final long length = in.readUnsignedInt();
            final int type = in.readInt();
            // pHYs: pixels per unit in x and y, then the unit (1 is the metre).
            if (type == 0x70485973 && length == 9) {
                final long x = in.readUnsignedInt();
                final long y = in.readUnsignedInt();
                if (in.read() == 1) {
                    return new float[] {(float) (x * INCHES_PER_METER), (float) (y * INCHES_PER_METER)};
                }
                return new float[0];
            }
            // The image data or the end comes after every chunk that may hold pHYs.
            if (type == 0x49444154 || type == 0x49454E44) {
                return new float[0];
            }
            in.skipBytes(length + 4);
        }
    }

    private static float[] readBmp(ImageInputStream in) throws IOException {
        in.setByteOrder(ByteOrder.LITTLE_ENDIAN);
        in.skipBytes(12);
        final long headerSize = in.readUnsignedInt();
        // Only BITMAPINFOHEADER and its successors carry the resolution.
        if (headerSize < 40) {
            return new float[0];
        }
        in.skipBytes(20);
        final int x = in.readInt();
        final int y = in.readInt();
        if (x <= 0 || y <= 0) {
            return new float[0];
        }
        return new float[] {(float) (x * INCHES_PER_METER), (float) (y * INCHES_PER_METER)};
    }
}
