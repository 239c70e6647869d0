/*
 * Four-component device color space whose convert method maps component values through an ICC
 * transform shared by all instances, with a per-instance cache in front of it. The transform is
 * built once, on the first convert call, under a class-wide lock. A static byte table is parsed
 * from a bundled text resource when the class loads. getDictionary returns the inherited alternate
 * name rather than an array.
 */
package app.colorspace;

import app.cache2.PageCache;
import app.forms.widget.imaging.icc.ColorTransform;
import app.files.stream.AsyncStream;
import app.number.value.PdfObject;
import app.reflect.lookup.TypeRegistry;

final public class CmykColorSpace extends AbstractMember {

    private static ColorTransform transformer;
    private static Object lock = new Object();
    private PageCache lazyTransform = null;
    private static byte[][] cmykTable = loadCmykTable();

    public CmykColorSpace() {
    }

    /**
     * Reads 16384 entries of three numbers each. Every number is ASCII decimal text ended by
     * exactly one space; any other character, such as a newline, becomes part of the number, and
     * Integer.valueOf then throws NumberFormatException. Values are narrowed with byteValue, so
     * 200 is stored as -56.
     */
    private static byte[][] loadCmykTable() {
        final byte[][] arr3D = new byte[16384][3];
        final AsyncStream inputStream = TypeRegistry.getInstance().loadResource("com/aspose/pdf/engine/presentation/independentimpl/colorinitializerstrategies/IccProfile/cmyk2rgb.cmyk");
        for (int arrInd = 0; arrInd < 16384; arrInd++) {
            int value = inputStream.read();
            final StringBuilder buffer = new StringBuilder();
            while ((char) (value & 0xFF) != ' ') {
                buffer.append((char) (value & 0xFF));
                value = inputStream.read();
            }
            arr3D[arrInd][0] = Integer.valueOf(buffer.toString()).byteValue();
            buffer.setLength(0);
            value = inputStream.read();
            while ((char) (value & 0xFF) != ' ') {
                buffer.append((char) (value & 0xFF));
                value = inputStream.read();
            }
            arr3D[arrInd][1] = Integer.valueOf(buffer.toString()).byteValue();
            buffer.setLength(0);
            value = inputStream.read();
            while ((char) (value & 0xFF) != ' ') {
                buffer.append((char) (value & 0xFF));
                value = inputStream.read();
            }
            arr3D[arrInd][2] = Integer.valueOf(buffer.toString()).byteValue();
        }
        inputStream.close();
        return arr3D;
    }

    @Override
    public final int getRangeSize() {
        return 4;
    }

    @Override
    public final PdfObject getDictionary() {
        return super.getAlternate();
    }

    @Override
    public final int getNumComponents() {
        return 4;
    }

    public final void convert(final double[] src, final double[] dest) {
        // Double-checked creation: the outer test skips the lock once the transform exists, and
        // the inner test keeps a thread that waited on the lock from adding the profiles a second
        // time. Profiles are added in this order, while RgbColorSpace adds the same two in
        // reverse.
        if (transformer == null) {
            synchronized (lock) {
                if (transformer == null) {
                    transformer = new ColorTransform();
                    transformer.addProfile(
                            TypeRegistry.getInstance().loadResource("com/aspose/pdf/engine/presentation/independentimpl/colorinitializerstrategies/IccProfile/SWOP2006_Coated3v2.icc")
                    );
                    transformer.addProfile(
                            TypeRegistry.getInstance().loadResource("com/aspose/pdf/engine/presentation/independentimpl/colorinitializerstrategies/IccProfile/sRGB_IEC61966-2-1_black_scaled.icc")
                    );
                }
            }
        }
        if (lazyTransform == null) {
            lazyTransform = new PageCache();
        }
        // On a cache hit fetch supplies dest and the transform is skipped; on a miss the result is
        // computed and then stored under src.
        if (!lazyTransform.fetch(src, dest)) {
            transformer.transform(src, dest);
            lazyTransform.store(src, dest);
        }
    }
}
