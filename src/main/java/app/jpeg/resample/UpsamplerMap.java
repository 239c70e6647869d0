/*
 * Picks, for each component id in the color model, a filter that spreads a subsampled sample
 * across a pair of plane rows so that each component reaches the maximum sampling. The constructor
 * matches ids to frame components by scan type, compares their factors with the maxima and stores
 * one filter per id, which getFilter then returns. Each filter addresses the plane as row times
 * the shared stride plus a sample index, and touches only that row and the next.
 */
package app.jpeg.resample;

import app.arrays.dynamic.Blending;
import app.codec.blockencoder.EncoderState;
import app.codec.blockencoder.ScanComponent;
import app.codec.exception.ParseException2;
import app.codec.exception.StreamException;
import app.errors.ChainError;
import app.exceptions.FontSource;
import app.jpeg.JpegMath;
import app.mapping.IntMap;
import array.view.ArrayAccess;

/** Maps each component id to the right upsampler strategy, based on the upsampling ratios. */
public class UpsamplerMap {

    private final IntMap<Integer, ShortPlaneFilter> upsamplers = new IntMap<>();

    /**
     * Builds the per-component upsamplers for the given encoder state.
     *
     * @param state the encoder state with the quantization table and color model
     */
    public UpsamplerMap(EncoderState state) {
        int horizontalSampling = state.getQuantTable().getMaxHorizontalSampling();

        // The stride is computed once here and shared by every filter built below.
        int rowWidth = JpegMath.roundUp(state.getQuantTable().getWidth() & 65535, horizontalSampling);
        ScanComponent[] components = state.getQuantTable().getComponents();

        for (int value : state.getColorModel().componentIds) {
            ScanComponent component = null;

            for (int c = 0; c < components.length; c++) {
                if ((components[c].getScanType() & 255) == value) {
                    component = components[c];
                    break;
                }
            }

            // Thrown when no frame component has a scan type equal to the id, so loading stops at
            // an id with no matching component.
            if (component == null) {
                throw new ParseException2(Blending.EMPTY, new StreamException("Corrupted Jpeg scan component id definition. Cannot load image."));
            }

            int hSampling = component.getHorizontalSampling() & 255;
            int maxVSampling = state.getQuantTable().getMaxVerticalSampling();
            int vSampling = component.getVerticalSampling() & 255;

            // Order matters: full factors pass through, a halved horizontal factor selects the
            // column copy, and a halved vertical factor selects the row copy. Only the case with
            // both factors halved reaches QuadUpsampler; any other ratio is rejected.
            if (hSampling == horizontalSampling && vSampling == maxVSampling) {
                upsamplers.put(value, new PassthroughUpsampler());
            } else if (hSampling << 1 == horizontalSampling && vSampling == maxVSampling) {
                upsamplers.put(value, new VerticalUpsampler(rowWidth));
            } else if (hSampling == horizontalSampling && vSampling << 1 == maxVSampling) {
                upsamplers.put(value, new HorizontalUpsampler(rowWidth));
            } else if (hSampling << 1 != horizontalSampling || vSampling << 1 != maxVSampling) {
                throw new ChainError(
                        "Component configuration",
                        new FontSource("Jpeg component configuration not supported."));
            } else {
                upsamplers.put(value, new QuadUpsampler(rowWidth));
            }
        }
    }

    static final class PassthroughUpsampler implements ShortPlaneFilter {
        @Override
        public final void apply(ArrayAccess<Short> plane, int sampleIndex, int row) {}
    }

    static final class VerticalUpsampler implements ShortPlaneFilter {
        private final int width;

        public VerticalUpsampler(int width) {
            this.width = width;
        }

        @Override
        public final void apply(ArrayAccess<Short> plane, int sampleIndex, int row) {
            int sourceIndex = (row * width) + sampleIndex;
            int destinationIndex = sourceIndex + width;

            // Copies each sample one column to the right in this row and in the row below; with
            // width 16, row 2 and sampleIndex 4 it copies index 36 to 37 and 52 to 53.
            plane.set(sourceIndex + 1, plane.get(sourceIndex));
            plane.set(destinationIndex + 1, plane.get(destinationIndex));
        }
    }

    static final class HorizontalUpsampler implements ShortPlaneFilter {
        private final int width;

        public HorizontalUpsampler(int width) {
            this.width = width;
        }

        @Override
        public final void apply(ArrayAccess<Short> plane, int sampleIndex, int row) {
            int sourceIndex = (row * width) + sampleIndex;
            int destinationIndex = sourceIndex + width;

            // Copies the sample pair at sourceIndex down one row, so the row below repeats this
            // one.
            plane.set(destinationIndex, plane.get(sourceIndex));
            plane.set(destinationIndex + 1, plane.get(sourceIndex + 1));
        }
    }

    static final class QuadUpsampler implements ShortPlaneFilter {
        private final int width;

        public QuadUpsampler(int width) {
            this.width = width;
        }

        @Override
        public final void apply(ArrayAccess<Short> plane, int sampleIndex, int row) {
            int sourceIndex = (row * width) + sampleIndex;
            int destinationIndex = sourceIndex + width;
            // One read fills the whole 2 by 2 block: the sample is written to the right, below,
            // and diagonally below right.
            Short sample = plane.get(sourceIndex);
            plane.set(sourceIndex + 1, sample);
            plane.set(destinationIndex, sample);
            plane.set(destinationIndex + 1, sample);
        }
    }

    /**
     * Gets the upsampler registered for the given component.
     *
     * @param component the scan component id
     * @return the upsampler strategy
     */
    public ShortPlaneFilter getFilter(int component) {
        return upsamplers.get(component);
    }
}
