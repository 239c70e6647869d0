/*
 * Matches image data whose height is nonzero; the reader passed to the constructor is not stored.
 */
package lib.common.internal.stripdecode;

import app.buffer.view.ImageData;
import app.arrays.dynamic.ValueMatcher;

final class NonEmptyFilter extends ValueMatcher<ImageData> {
    NonEmptyFilter(final StripDecoder.SubsampledStripReader reader) {
    }

    @Override
    public final boolean matches(Object imageData) {
        return ((ImageData) imageData).height != 0;
    }
}
