package emf.records;

import app.image.codec3.BoolDecoder;

/**
 * Record type 98, the colour management mode. Playing it changes nothing.
 */
public final class FrameFlags extends BoolDecoder {
    @Override
    public final int getType() {
        return 98;
    }
}
