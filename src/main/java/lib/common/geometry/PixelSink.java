/*
 * Extends ByteWriter with a row call that takes an int and a finish call.
 */
package lib.common.geometry;

public interface PixelSink extends ByteWriter {

    void finish();

    void writeRow(int i);
}
