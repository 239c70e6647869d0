package transform;

import lib.common.internal.colormap.ByteCodec;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import app.office.graphics.vector.emf.core.base.EmfRecord;
import render.graphics.RenderStack;

import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * Record holding a transformation matrix and a value; when played, both are
 * applied to the render stack unless the stack is stroke-only.
 */
public final class TransformWithValue extends EmfRecord {

    /** 
     * The transformation matrix. 
     */
    private AffineTransform transform;

    /** 
     * Value passed along with the transformation matrix. 
     */
    private int value;

    @Override
    public final int getSize() {
        // The 24-byte matrix plus the 4-byte value.
        return 28;
    }

    @Override
    public final int write(final byte[] b, final int off) {
        int index = off;
        ByteCodec.writeAffineTransform(b, index, transform);
        index += 24;
        ByteCodec.writeInt(b, index, value);
        // Returns the offset just past the record's data, off + 28.
        return index + 4;
    }

    @Override
    public final void read(final byte[] b, final int off, final int size) throws ChainedException, IOException {
        int index = off;
        transform = ByteCodec.readAffineTransform(b, index);
        index += 24;
        // The size argument is not used; the layout is always 24 + 4 bytes.
        value = ByteCodec.readInt(b, index);
    }

    @Override
    protected final void draw(final RenderStack stack, 
            final Metafile metaFile, final int flagsMask) throws ChainedException {
        // Stroke-only stacks ignore the record. Otherwise the matrix is combined with the current
        // one rather than replacing it.
        if (!stack.isStrokeOnly()) {
            stack.concatTransform(transform, value);
        }
    }

    @Override
    public final int getType() {
        return 36;
    }
}
