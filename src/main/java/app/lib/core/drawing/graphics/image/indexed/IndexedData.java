package app.lib.core.drawing.graphics.image.indexed;

import app.bitstream2.BmpImage;

/**
 * Metadata of a frame decoded from a BMP file: the file's header, whose bit count tells the
 * palette size of an indexed image.
 */
public interface IndexedData {

    BmpImage getPalette();
}
