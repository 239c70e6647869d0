/*
 * Three-component device color space whose convert method maps values through an ICC transform
 * shared by all instances, with a per-instance cache of earlier results in front of it.
 * getDictionary returns the inherited alternate name.
 */
package app.colorspace;

import app.cache2.PageCache;
import app.forms.widget.imaging.icc.ColorTransform;
import app.number.value.PdfObject;
import app.reflect.lookup.TypeRegistry;

final public class RgbColorSpace extends AbstractMember {

    private static ColorTransform transformer;
    private static Object lock = new Object();
    private PageCache cache = null;

    public RgbColorSpace() {
    }

    @Override
    public final int getRangeSize() {
        return 2;
    }

    @Override
    public final PdfObject getDictionary() {
        return super.getAlternate();
    }

    @Override
    public final int getNumComponents() {
        return 3;
    }

    public final void convert(final double[] src, final double[] dest) {
        if (transformer == null) {
            // Same double-checked creation as in CmykColorSpace, except that the rendering intent
            // is set before any profile is added and the two profiles go in reverse order.
            synchronized (lock) {
                if (transformer == null) {
                    transformer = new ColorTransform();
                    transformer.setRenderingIntent(1061109567);
                    transformer.addProfile(
                            TypeRegistry.getInstance().loadResource("com/aspose/pdf/engine/presentation/independentimpl/colorinitializerstrategies/IccProfile/sRGB_IEC61966-2-1_black_scaled.icc")
                    );
                    transformer.addProfile(
                            TypeRegistry.getInstance().loadResource("com/aspose/pdf/engine/presentation/independentimpl/colorinitializerstrategies/IccProfile/SWOP2006_Coated3v2.icc")
                    );
                }
            }
        }
        if (cache == null) {
            cache = new PageCache(4);
        }
        // A hit supplies the stored result in dest; only a miss runs the transform and records the
        // src/dest pair.
        if (!cache.fetch(src, dest)) {
            transformer.transform(src, dest);
            cache.store(src, dest);
        }
    }
}
