/*
 * Reads three 32-bit integers into a color box in the stream order green, blue, red. Reordering
 * the calls would swap channels.
 */
package app.codec.factory;

import app.dex.io.BinaryReader;
import app.crypto.model.ColorBox;

public class ObjectHeaderReader {
    public static ColorBox readHeader(BinaryReader binaryReader) {
        ColorBox box = new ColorBox();
        int n = binaryReader.readInt32();
        box.setGreen(n);
        n = binaryReader.readInt32();
        box.setBlue(n);
        n = binaryReader.readInt32();
        box.setRed(n);
        return box;
    }
}
