package imaging.internal.core.runtime.formats.jpeg.resample;

import app.codec.blockencoder.ScanComponent;
import app.jpeg.resample.ByteUpsampler;
import app.jpeg.resample.ResamplerTable;

/**
 * Chooses the upsampler of each component of a frame from its sampling factors against the
 * frame's maxima, as ResamplerTable does.
 */
public final class ResamplerSelector extends ResamplerTable {
    public ResamplerSelector(ScanComponent[] components, int maxHorizontalSampling, int maxVerticalSampling) {
        super(components, maxHorizontalSampling, maxVerticalSampling);
    }

    public ByteUpsampler select(ScanComponent component) {
        return resamplerFor(component);
    }
}
