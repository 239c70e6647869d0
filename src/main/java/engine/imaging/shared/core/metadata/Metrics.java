package engine.imaging.shared.core.metadata;

import app.codec.header.Header;

/**
 * The header of an escape record that carries one chunk of an embedded metafile. The chunks of
 * one metafile are joined until the declared total size is reached.
 */
public class Metrics extends Header {
    /**
     * True when the escape was recognised as a metafile chunk; the reader records this in the
     * header's flag.
     */
    public final boolean isValid() {
        return isFlag();
    }

    /**
     * The bytes of this chunk.
     */
    public final byte[] getChunk() {
        return getData();
    }

    /**
     * The size of the whole embedded metafile, declared in every chunk.
     */
    public final int getTotalSize() {
        return getLength();
    }
}
