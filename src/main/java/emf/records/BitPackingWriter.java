package emf.records;

import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.colormap.ByteCodec;
import app.image.metafile.Metafile;
import app.office.graphics.vector.emf.core.base.EmfRecord;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;

/**
 * Record type 31: scales the viewport extent by xNum/xDenom and yNum/yDenom, four 32-bit values
 * in that order.
 */
public final class BitPackingWriter extends EmfRecord {
    private int xNum;
    private int xDenom;
    private int yNum;
    private int yDenom;

    @Override
    public final int write(byte[] data, int offset) {
        ByteCodec.writeInt(data, offset, xNum);
        ByteCodec.writeInt(data, offset + 4, xDenom);
        ByteCodec.writeInt(data, offset + 8, yNum);
        ByteCodec.writeInt(data, offset + 12, yDenom);
        return offset + 16;
    }

    @Override
    public final void read(byte[] data, int offset, int size) {
        xNum = ByteCodec.readInt(data, offset);
        xDenom = ByteCodec.readInt(data, offset + 4);
        yNum = ByteCodec.readInt(data, offset + 8);
        yDenom = ByteCodec.readInt(data, offset + 12);
    }

    @Override
    public final int getSize() {
        return 16;
    }

    @Override
    protected final void draw(RenderStack rs, Metafile m, int index) throws ChainedException {
        rs.resizeClip(xNum, xDenom, yNum, yDenom);
    }

    @Override
    public final int getType() {
        return 31;
    }
}
