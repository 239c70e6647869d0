package app.image.codec3;

import app.office.graphics.vector.emf.core.base.EmfRecord;
import lib.common.internal.colormap.ByteCodec;
import lookup.exception.ChainedException;

import java.io.IOException;

/**
 * Record whose payload is one 32-bit value, kept for subclasses in value.
 */
public abstract class BoolDecoder extends EmfRecord {
    protected int value;

    @Override
    public int write(byte[] b, int offset) {
        ByteCodec.writeInt(b, offset, value);
        return offset + 4;
    }

    @Override
    public void read(byte[] b, int offset, int len) throws ChainedException, IOException {
        value = ByteCodec.readInt(b, offset);
    }

    @Override
    public int getSize() {
        return 4;
    }
}
