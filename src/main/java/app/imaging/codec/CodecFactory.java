/*
 * Builds a CodecLink from an integer flags value: the link always starts not ready, then 0
 * attaches default settings, 2 attaches a writer, and anything else throws LibraryException.
 */
package app.imaging.codec;

import app.core.CodecLink;
import app.errors.LibraryException;
import flags.FlagSet;
import jpeg2000.codecs.CodecType;
import app.stream.state.DefaultCodecSettings;
import lib.common.internal.writer.ResourceWriter;

public final class CodecFactory {

    /**
     * Creates a new CodecLink.
     * @throws LibraryException If an unsupported codec is given.
     */
    public static CodecLink create(int flags) {
        CodecLink link = new CodecLink();
        link.setReady(false);
        // The switch matches the whole value, so a combination such as 3 is rejected even though
        // it contains 2.
        switch (flags) {
            case 0:
                link.setSettings(DefaultCodecSettings.defaults());
                break;
            case 2:
                link.setWriter(ResourceWriter.create(false));
                break;
            default:
                throw new LibraryException("Unsupported codec: " + FlagSet.toFlagString(CodecType.class, flags));
        }
        return link;
    }
}
