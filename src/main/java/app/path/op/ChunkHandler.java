package app.path.op;

/**
 * A chunk built by PathOp: its mode, up to seven payload entries and a checksum.
 */
public class ChunkHandler
{
    public int mode;
    public Object[] data;
    public int checksum;
}
