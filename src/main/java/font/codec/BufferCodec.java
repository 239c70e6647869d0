package font.codec;

import encoding.charset.CodePage;
import app.dex.io.BinaryReader;

/** Кодек буфера. */
public class BufferCodec {
    /**
     * Читает массив числами с плавающей точкой.
     * @param count Количество чисел.
     * @param reader Чтец двоичного потока.
     */
    public static float[] readFloats(int count, BinaryReader reader) {
        // Reads exactly count values in stream order; a negative count throws.
        float[] result = new float[count];

        for (int i = 0; i < result.length; i++) {
            result[i] = reader.readSingle();
        }

        return result;
    }

    /** Переводит массив чисел в строку. */
    public static String shortsToString(short[] text) {
        // Each value is written low byte first to match the UTF-16LE decode, e.g. 0x0041 gives
        // bytes 41 00.
        byte[] bytes = new byte[text.length << 1];

        for (int i = 0; i < text.length; i++) {
            bytes[i << 1] = (byte) text[i];
            bytes[(i << 1) + 1] = (byte) (text[i] >> 8);
        }

        return CodePage.getUTF16LE().decodeBytes(bytes);
    }

    /**
     * Читает массив двухбайтовых целых чисел.
     * @param count Количество чисел.
     * @param reader Чтец двоичного потока.
     */
    public static short[] readShorts(int count, BinaryReader reader) {
        short[] shorts = new short[count];
        for (int i = 0; i < shorts.length; i++) {
            shorts[i] = reader.readInt16();
        }

        return shorts;
    }

    /**
     * Читает строку.
     * @param length Длина строки.
     * @param reader Чтец двоичного потока.
     */
    public static String readString(int length, BinaryReader reader) {
        // length counts UTF-16 code units, so twice as many bytes are read, e.g. 5 reads 10 bytes.
        byte[] bytes = reader.readBytes(length << 1);

        return CodePage.getUTF16LE().decodeBytes(bytes);
    }
}
