/*
 * Reads three 32-bit integers into a displacement in the stream order dy, dz, dx. Swapping the
 * reads would put values on the wrong axes.
 */
package app.codec.factory;

import app.dex.io.BinaryReader;
import app.crypto.model.Displacement;

public class SizeReader {
    public static Displacement readSize(BinaryReader binaryReader) {
        Displacement displacement = new Displacement();
        int n = binaryReader.readInt32();
        displacement.setDy(n);
        n = binaryReader.readInt32();
        displacement.setDz(n);
        n = binaryReader.readInt32();
        displacement.setDx(n);
        return displacement;
    }
}
