package emf.records;

import app.image.codec3.BoolDecoder;

/**
 * Record type 16, the font mapper flags. Playing it changes nothing.
 */
public final class ChecksumException extends BoolDecoder {
    @Override
    public final int getType() {
        return 16;
    }
}
