/*
 * Accepts a stream whose leading bytes match either of two EPS-related signatures and resolves it
 * with a new PngImageParser. getTimeMillis reports 262144.
 */
package app.exif.parser;

import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PaintSource;
import lib.common.geometry.Resolver;
import app.preview.parse.EpsBinaryParser;
import app.preview.parse.PreviewParser;

public class PngSignatureFormatInfo implements PaintSource {
    /**
     * Starts at position 0 and rejects streams shorter than the magic. Each magic byte is masked
     * to 0–255 and compared with stream.getFormat(), which is called once per byte.
     */
    private static boolean matchesMagic(OffsetStream stream, byte[] magic) {
        stream.seekTo(0);

        int magicLength = magic.length;

        if (stream.getLength() < magicLength) {
            return false;
        }

        for (int index = 0; index < magicLength; index++) {
            if (stream.getFormat() == (magic[index] & 0xFF)) {
                continue;
            }
            return false;
        }

        // an empty magic never matches
        return magicLength > 0;
    }

    @Override
    public boolean render(OffsetStream offsetStream, PaintAttributes paintAttributes) {
        // The second signature is tried only if the first fails; each try seeks back to 0 on its
        // own.
        return matchesMagic(offsetStream, EpsBinaryParser.SIGNATURE) || matchesMagic(offsetStream, PreviewParser.PREFIX_BYTES);
    }

    @Override
    public Resolver getStyle() {
        return new PngImageParser();
    }

    @Override
    public long getTimeMillis() {
        return 1024 * 256;
    }
}
