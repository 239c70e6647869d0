package emf.records;

import lib.common.internal.colormap.ByteCodec;
import app.image.metafile.Metafile;
import app.imaging.bmp.PaletteRecord;
import app.office.graphics.vector.emf.core.base.EmfRecord;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;

import java.awt.Rectangle;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One text output: bounds, graphics mode, the x and y scales as floats, then a single text entry.
 * The subclasses differ only in whether the entry holds wide characters.
 */
public abstract class ExtTextOutRecord extends EmfRecord {
    private Rectangle bounds;
    private int mode;
    private float scaleX;
    private float scaleY;
    private PaletteRecord entry;

    /**
     * Flag passed to the entry when it is read, written or sized: true for wide characters.
     */
    protected abstract boolean isWide();

    @Override
    public int getSize() {
        return 28 + entry.getRecordSize(isWide(), 0);
    }

    @Override
    public int write(byte[] data, int index) {
        int startIndex = index - 8;
        ByteCodec.writeRectangle(data, index, bounds);
        index += 16;
        ByteCodec.writeInt(data, index, mode);
        index += 4;
        ByteBuffer buf = ByteBuffer.wrap(data, index, 8).order(ByteOrder.LITTLE_ENDIAN);
        buf.putFloat(scaleX);
        buf.putFloat(scaleY);
        index += 8;
        return entry.writeRecord(data, index, index - startIndex, isWide());
    }

    @Override
    public void read(byte[] data, int index, int size) throws ChainedException, IOException {
        bounds = ByteCodec.readRectangle(data, index);
        index += 16;
        mode = ByteCodec.readInt(data, index);
        index += 4;
        ByteBuffer buf = ByteBuffer.wrap(data, index, 8).order(ByteOrder.LITTLE_ENDIAN);
        scaleX = buf.getFloat();
        scaleY = buf.getFloat();
        index += 8;
        entry = new PaletteRecord();
        entry.readRecord(data, index, -8, isWide());
    }

    @Override
    protected void draw(RenderStack stack, Metafile mf, int index) throws ChainedException {
        stack.drawText(mf, entry, mode, scaleX, scaleY);
    }
}
