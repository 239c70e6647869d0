package app.frame.codec;

import app.imaging.core.formats.internal.common.codec.LoadStage;
import app.imaging.core.formats.internal.common.codec.LosslessJpegLoader;
import app.imaging.core.formats.internal.common.codec.PackedLoader;
import app.imaging.core.formats.internal.common.codec.UnsupportedLoader;
import app.tiff.context.TiffContext;

/**
 * The loaders of raw pixel data, by the compression of the raw directory.
 */
public final class Stages {
    /**
     * Data no loader here reads (such as the compressed sensor data of a CIFF file).
     */
    public static final LoadStage NONE = new UnsupportedLoader("none", "Compressed raw data is not supported");
    public static final LoadStage UNCOMPRESSED = new PackedLoader("packed", false);
    public static final LoadStage JPEG = new LosslessJpegLoader("lossless jpeg");
    public static final LoadStage LOSSY_JPEG = new UnsupportedLoader("lossy jpeg", "Lossy JPEG raw data is not supported");
    /**
     * Samples each held in a 16-bit word.
     */
    public static final LoadStage BASE = new PackedLoader("unpacked", true);

    private Stages() {
    }

    /**
     * Runs the loader the sink holds.
     */
    public static void run(Source[] sources, TiffContext[] contexts, Sink[] sinks) {
        sinks[0].getKind().process(sources, contexts, sinks);
    }
}
