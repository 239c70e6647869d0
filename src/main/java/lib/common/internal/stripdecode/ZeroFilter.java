/*
 * Matches image data whose height is zero, the opposite test to NonEmptyFilter; the reader
 * argument is not stored.
 */
package lib.common.internal.stripdecode;

import app.buffer.view.ImageData;
import app.arrays.dynamic.ValueMatcher;

final class ZeroFilter extends ValueMatcher<ImageData> {
    ZeroFilter(final StripDecoder.SubsampledStripReader reader) {
    }

    @Override
    public final boolean matches(Object imageData) {
        return ((ImageData) imageData).height == 0;
    }
}
