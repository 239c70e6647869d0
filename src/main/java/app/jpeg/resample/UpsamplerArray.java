package app.jpeg.resample;

import app.codec.blockencoder.FrameHeader;
import app.codec.blockencoder.ScanComponent;
import app.errors.ChainError;
import app.exceptions.FontSource;

/** Provides the per-component row filters used to equalize sampling ratios. */
public class UpsamplerArray {

    /**
     * Holds one filter per entry of types, in the same order.
     */
    private final ShortRowFilter[] filters;

    /**
     * Builds a filter array for the given component scanning types.
     *
     * @param types the component type ids
     * @param frameHeader the frame header with the sampling ratios
     */
    public UpsamplerArray(int[] types, FrameHeader frameHeader) {
        int maxHorizontalSampling = frameHeader.getMaxHorizontalSampling();
        int maxVerticalSampling = frameHeader.getMaxVerticalSampling();
        filters = new ShortRowFilter[types.length];

        for (int index = 0; index < types.length; index++) {
            ScanComponent[] components = frameHeader.getComponents();

            // Each type is an index into the frame header's components and is rejected before
            // lookup if out of range.
            if (types[index] < 0 || types[index] >= components.length) {
                throw new ChainError("Component configuration",
                        new FontSource("Jpeg component configuration not supported."));
            }

            ScanComponent component = components[types[index]];

            // Full resolution gets a no-op filter. Half horizontal with full vertical gets
            // ShortRowAverager, and half in both directions gets BoxDownsampler. Unlike the
            // upsampler map, half vertical alone is not accepted and throws.
            if ((component.getHorizontalSampling() & 255) == maxHorizontalSampling && (component.getVerticalSampling() & 255) == maxVerticalSampling) {
                filters[index] = new NoopShortRowFilter();
            } else if ((component.getHorizontalSampling() & 255) << 1 == maxHorizontalSampling && (component.getVerticalSampling() & 255) == maxVerticalSampling) {
                filters[index] = new ShortRowAverager();
            } else {
                if ((component.getHorizontalSampling() & 255) << 1 != maxHorizontalSampling || (component.getVerticalSampling() & 255) << 1 != maxVerticalSampling) {
                    throw new ChainError("Component configuration",
                            new FontSource("Jpeg component configuration not supported."));
                }

                filters[index] = new BoxDownsampler();
            }
        }
    }

    /**
     * Gets the filter registered for the given component.
     *
     * @param component the component id
     * @return the row filter
     */
    public final ShortRowFilter getFilter(int component) {
        // The argument is a position in the constructor's types array, not a scan id. Out of range
        // throws ArrayIndexOutOfBoundsException.
        return filters[component];
    }
}
