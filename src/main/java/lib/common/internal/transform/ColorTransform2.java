package lib.common.internal.transform;

import app.exceptions.NotSupportedException;
import app.pixel.filter.DefaultSettings;
import app.pixel.filter.FloatMath;
import app.pixel.filter.FloatProcessor;
import app.pixel.filter.TransformerWrapper;
import app.color.tags.TagBase;
import app.arrays.dynamic.SystemStrings;

/**
 * <p>Creates the pixel color transformations between color spaces and applies a pixel filter.</p>
 *
 */
class ColorTransform2 {

    /**
     * The transform below is built from this config, so every instance gets its own settings and
     * wrapper.
     */
    private FloatProcessor config = new DefaultSettings();
    private FloatMath transform = new TransformerWrapper(config);

    public ColorTransform2() {}

    /**
     * Builds a new specific implementation of the {@link ColorTransform} class.
     *
     * @param mirror The transformation type.
     * @param caption The lookup table tag.
     * @param tone When not null, the lookup table transformation applies a pixel filter first.
     * @return Returns a new {@link ColorTransform} instance.
     */
    public static ColorTransform create(final int mirror, final TagBase caption, final TagBase tone) {
        // Types 1 and 2 both build a LutTransform. Any type other than 0, 1, 2 or 6 throws
        // NotSupportedException.
        switch (mirror) {
            case 0:
                return new MatrixTrcTransform();
            case 1:
            case 2:
                return new LutTransform(caption, tone);
            case 6:
                return new MatrixTransform();
            default:
                throw new NotSupportedException(SystemStrings.formatString("Not supported transformation type: {0}", mirror));
        }
    }

    /**
     * Transforms the specified pixel color components.
     *
     * @param buffer The pixel values.
     */
    public void apply(float[] buffer) {
        // Every call goes through the one wrapper built when the instance was created.
        transform.filter(buffer, null);
    }

}
