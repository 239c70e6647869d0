package app.binary.codec;

import lib.common.model.Rgb;
import lib.common.model.VectorTriple;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;

/**
 * A color triple stored as three colors (alpha, beta, gamma), each as three 32-bit values: red,
 * green, then blue.
 */
public final class TripleIo {

    private TripleIo() {
    }

    public static VectorTriple readColorTriple(BinaryReader reader) {
        VectorTriple triple = new VectorTriple();
        readRgb(reader, triple.getAlpha());
        readRgb(reader, triple.getBeta());
        readRgb(reader, triple.getGamma());
        return triple;
    }

    public static void writeColorTriple(BinaryWriter writer, VectorTriple triple) {
        writeRgb(writer, triple.getAlpha());
        writeRgb(writer, triple.getBeta());
        writeRgb(writer, triple.getGamma());
    }

    private static void readRgb(BinaryReader reader, Rgb color) {
        color.setRed(reader.readInt32());
        color.setGreen(reader.readInt32());
        color.setBlue(reader.readInt32());
    }

    private static void writeRgb(BinaryWriter writer, Rgb color) {
        writer.writeInt32(color.getRed());
        writer.writeInt32(color.getGreen());
        writer.writeInt32(color.getBlue());
    }
}
