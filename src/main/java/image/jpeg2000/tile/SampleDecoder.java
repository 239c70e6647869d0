/*
 * Turns a packed byte array of samples into int or float values, with the element type chosen by a
 * type code: 0 reads 2-byte unsigned, 1 reads 4-byte unsigned, 2 reads 4-byte float and 3 reads
 * 8-byte double. Both methods walk the bytes with an offset that grows by the element width and
 * write results in order into target[0] from index 0. StreamUtils does the reads and passes each
 * value back through a one-element array, and Converter narrows values on the int path.
 */
package image.jpeg2000.tile;

import app.arrays.dynamic.Converter;
import app.codec.stream.StreamUtils;

public final class SampleDecoder {

    /**
     * Writes count values into target[0], so that row needs at least count slots and data needs at
     * least count times the width in bytes; a type outside 0 to 3 writes nothing.
     */
    public static void decodeToInt(int type, byte[] data, int[][] target, long count) {
        int i;
        long k;
        long p;
        int pos;

        pos = 0;
        p = 0;

        switch (type) {
            case 0 -> {
                k = 0;
                // Both the index and count are masked to 32 unsigned bits, so count is compared as
                // an unsigned int; count 3 with type 0 reads offsets 0, 2 and 4.
                for (i = 0; (((i) & 0xFFFFFFFFL) < ((count) & 0xFFFFFFFFL)); i++) {
                    {
                        // The one-element array lets readUnsigned hand the value back, and k is
                        // read from it after the call.
                        long[] box = {k};
                        StreamUtils.readUnsigned(data, p & 0xFFFFFFFFL, box, ((long) (2)) & 0xFFFFFFFFL);
                        k = box[0];
                    }
                    p = (((p) & 0xFFFFFFFFL) + ((long) (2))) & 0xFFFFFFFFL;
                    target[0][pos++] = Converter.toInt32FromInt64((k));
                }
            }
            case 1 -> {
                k = 0;
                for (i = 0; (((i) & 0xFFFFFFFFL) < ((count) & 0xFFFFFFFFL)); i++) {
                    {
                        long[] box = {k};
                        // Four-byte unsigned values arrive as a long before Converter narrows them
                        // to int.
                        StreamUtils.readUnsigned(data, p & 0xFFFFFFFFL, box, ((long) (4)) & 0xFFFFFFFFL);
                        k = box[0];
                    }
                    p = (((p) & 0xFFFFFFFFL) + ((long) (4))) & 0xFFFFFFFFL;
                    target[0][pos++] = Converter.toInt32FromInt64((k));
                }
            }
            case 2 -> {
                float f = 0;
                for (i = 0; (((i) & 0xFFFFFFFFL) < ((count) & 0xFFFFFFFFL)); i++) {
                    {
                        float[] box = {f};
                        StreamUtils.readFloat(data, (p & 0xFFFFFFFFL), box);
                        f = box[0];
                    }
                    p = (((p) & 0xFFFFFFFFL) + ((long) (4))) & 0xFFFFFFFFL;
                    target[0][pos++] = Converter.toInt32FromSingle((f));
                }
            }
            case 3 -> {
                double d = 0;
                for (i = 0; (((i) & 0xFFFFFFFFL) < ((count) & 0xFFFFFFFFL)); i++) {
                    {
                        double[] box = {d};
                        StreamUtils.readDouble(data, (p & 0xFFFFFFFFL), box);
                        d = box[0];
                    }
                    p = (((p) & 0xFFFFFFFFL) + ((long) (8))) & 0xFFFFFFFFL;
                    target[0][pos++] = Converter.toInt32FromDouble(d);
                }
            }
        }
    }

    /**
     * Uses the same type codes and byte layout as decodeToInt, but results stay float with no
     * Converter step.
     */
    public static void decodeToFloat(int type, byte[] data, float[][] target, long count) {
        long pos = 0;
        long p = 0;
        long k;

        switch (type) {
            case 0 -> {
                k = 0;
                for (int i = 0; (((i) & 0xFFFFFFFFL) < ((count) & 0xFFFFFFFFL)); i++) {
                    {
                        long[] box = {k};
                        StreamUtils.readUnsigned(data, p & 0xFFFFFFFFL, box, ((long) (2)) & 0xFFFFFFFFL);
                        k = box[0];
                    }
                    p = (((p) & 0xFFFFFFFFL) + ((long) (2))) & 0xFFFFFFFFL;
                    // The long is widened to float, so values above 2^24 may round to the nearest
                    // representable float.
                    target[0][(int) pos++] = (k);
                }
            }
            case 1 -> {
                k = 0;
                for (int i = 0; (((i) & 0xFFFFFFFFL) < ((count) & 0xFFFFFFFFL)); i++) {
                    {
                        long[] box = {k};
                        StreamUtils.readUnsigned(data, p & 0xFFFFFFFFL, box, ((long) (4)) & 0xFFFFFFFFL);
                        k = box[0];
                    }
                    p = (((p) & 0xFFFFFFFFL) + ((long) (4))) & 0xFFFFFFFFL;
                    target[0][(int) pos++] = (k);
                }
            }
            case 2 -> {
                float f = 0;
                for (int i = 0; (((i) & 0xFFFFFFFFL) < ((count) & 0xFFFFFFFFL)); i++) {
                    {
                        float[] box = {f};
                        StreamUtils.readFloat(data, (p & 0xFFFFFFFFL), box);
                        f = box[0];
                    }
                    p = (((p) & 0xFFFFFFFFL) + ((long) (4))) & 0xFFFFFFFFL;
                    target[0][(int) pos++] = (f);
                }
            }
            case 3 -> {
                double d = 0;
                for (int i = 0; (((i) & 0xFFFFFFFFL) < ((count) & 0xFFFFFFFFL)); i++) {
                    {
                        double[] box = {d};
                        StreamUtils.readDouble(data, (p & 0xFFFFFFFFL), box);
                        d = box[0];
                    }
                    p = (((p) & 0xFFFFFFFFL) + ((long) (8))) & 0xFFFFFFFFL;
                    // Narrowing double to float rounds to nearest and may lose precision or give
                    // infinity for very large values.
                    target[0][(int) pos++] = (float) (d);
                }
            }
        }
    }

}
