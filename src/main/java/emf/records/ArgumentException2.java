package emf.records;

import lib.common.internal.colormap.ByteCodec;
import app.image.metafile.Metafile;
import app.office.graphics.vector.emf.core.base.EmfRecord;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;

import java.awt.Color;

/**
 * Record type 25: the decoded colour becomes the background colour.
 */
public final class ArgumentException2 extends EmfRecord {
    private Color color;

    @Override
    public final int write(byte[] data, int offset) {
        ByteCodec.writeColor(data, offset, color);
        return offset + 4;
    }

    @Override
    public final void read(byte[] data, int offset, int size) {
        color = ByteCodec.readColor(data, offset);
    }

    @Override
    public final int getSize() {
        return 4;
    }

    @Override
    protected final void draw(RenderStack rs, Metafile m, int index) throws ChainedException {
        rs.setFillColor(color);
    }

    @Override
    public final int getType() {
        return 25;
    }
}
