package emf.records;

import app.image.codec3.BoolDecoder;

/**
 * Record type 58, the miter limit. Playing it changes nothing.
 */
public final class BlockCipherCore extends BoolDecoder {
    @Override
    public final int getType() {
        return 58;
    }
}
