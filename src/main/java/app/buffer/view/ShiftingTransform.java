/*
 * Wraps another shape mapper: map rewrites matching entries of the pixel array in place, then
 * delegates with the same array, and transform forwards to the delegate only when it also
 * implements LongTransform.
 */
package app.buffer.view;

import app.dex.util.access.TypeUtil;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import engine.api.LongTransform;

public class ShiftingTransform implements LongTransform, ShapeMapper {
    private final int oldValue;
    private final int newValue;
    private final ShapeMapper delegate;

    public ShiftingTransform(int oldVal, int newVal, ShapeMapper mapper) {
        this.oldValue = oldVal;
        this.newValue = newVal;
        this.delegate = mapper;
    }

    @Override
    public long transform(long pixel) {
        // A delegate that is not a LongTransform makes every pixel transform to 0.
        LongTransform dt = TypeUtil.tryCast(this.delegate, LongTransform.class);
        if (dt != null) {
            return 0L + dt.transform(pixel);
        }
        return 0L;
    }

    @Override
    public void map(IntRectangle bounds, int[] pixels, Point2 offsetA, Point2 offsetB) {
        // Entries equal to the old value or zero take the new value
        for (int i = 0; i < pixels.length; i++) {
            // With old value 5 and new value 9, the array [5, 0, 3] becomes [9, 9, 3]; the
            // caller's own array is changed before the delegate sees it.
            if (pixels[i] == this.oldValue || pixels[i] == 0) {
                pixels[i] = this.newValue;
            }
        }
        this.delegate.map(bounds.copy(), pixels, offsetA, offsetB);
    }
}
