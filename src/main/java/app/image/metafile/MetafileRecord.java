package app.image.metafile;

import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;

/**
 * A record of a metafile.
 */
public interface MetafileRecord {
    /**
     * Gets the type of record.
     */
    int getType();

    /**
     * Gets the size of the record's data in bytes.
     */
    int getSize();

    /**
     * Plays the record on the given renderer.
     */
    void playOn(GraphicsRenderer grx, Metafile img, int epoch) throws ChainedException;

    /**
     * Fills the given buffer with record's instruction and parameters.
     */
    int fillBuffer(byte[] buffer, int start);
}
