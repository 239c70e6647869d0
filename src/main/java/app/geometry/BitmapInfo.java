package app.geometry;

import app.path.op.ChunkHandler;

/**
 * A bitmap target of PathOp: holds the chunk attached to it and whether it is filled.
 */
public class BitmapInfo
{
    private ChunkHandler value;
    private boolean filled;

    public void setValue(ChunkHandler value)
    {
        this.value = value;
    }

    public void setFilled(boolean filled)
    {
        this.filled = filled;
    }
}
