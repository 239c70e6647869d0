package wmf.header;

import lookup.exception.ChainedException;

/**
 * The type Meta header.
 */
public abstract class MetaHeader {
    /**
     * Subclasses fill these package-private fields in read(). Before any read, every getter
     * returns zero.
     */
    int type;
    int numObjects;
    int size;
    int maxRecord;

    public int getType() {
        return type;
    }

    /**
     * Reads a header from a byte array.
     *
     * @param f The array of bytes to read.
     * @param i The byte to start reading from.
     * @return Number of bytes consumed.
     * @throws ChainedException Thrown if there was an error reading the
     *                          header.
     */
    public abstract int read(byte[] f, int i) throws ChainedException;

    /**
     * Read the maximum record size.
     *
     * @return Max record size.
     */
    public int getSize() {
        return maxRecord;
    }

    public int getMaxRecord() {
        return maxRecord;
    }

    public int getWidth() {
        return numObjects;
    }

    public int getHeight() {
        return maxRecord;
    }
}
