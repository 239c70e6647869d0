/*
 * A record that carries one affine transform in a 24-byte payload. When played, draw passes the
 * transform to the render stack's setTransform, except when the stack is stroke-only.
 */
package transform;

import lib.common.internal.colormap.ByteCodec;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import app.office.graphics.vector.emf.core.base.EmfRecord;
import render.graphics.RenderStack;

import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * Record holding a transformation matrix; when played, it is set on the
 * render stack unless the stack is stroke-only.
 */
public final class TransformOnly extends EmfRecord {

    /** 
     * The transformation matrix. 
     */
    private AffineTransform transform;

    @Override
    public final int getSize() {
        return 24;
    }

    @Override
    public final int write(final byte[] b, final int off) {
        int index = off;
        ByteCodec.writeAffineTransform(b, index, transform);
        // Returns the offset just past the written bytes, matching getSize: an off of 8 gives 32.
        return index + 24;
    }

    @Override
    public final void read(final byte[] b, final int off, final int size) throws ChainedException, IOException {
        // The size argument is ignored; only off decides where the matrix is read from.
        transform = ByteCodec.readAffineTransform(b, off);
    }

    @Override
    protected final void draw(final RenderStack stack, 
            final Metafile metaFile, final int flagsMask) throws ChainedException {
        if (!stack.isStrokeOnly()) {
            stack.setTransform(transform);
        }
    }

    @Override
    public final int getType() {
        return 35;
    }
}
