package ILil.IL1Iii.IL1Iii.u4e28lilI.geometry;

/**
 * Adds per-row writing and a completion call to ByteWriter.
 */
public interface PixelSink extends ByteWriter {

    void finish();

    void writeRow(int i);
}
