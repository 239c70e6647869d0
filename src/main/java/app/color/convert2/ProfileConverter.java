/*
 * Builds a Stroke2 from an ImageData, taking its color from the injected ValueEntry converter and
 * its position from the image. Flag bits, stride and color depth then pick the dash, cap, join and
 * miter settings. Codes outside the handled cases leave those properties untouched.
 */
package app.color.convert2;

import app.graphics.text.DrawColor;
import app.graphics.text.Stroke2;
import app.pdf.model2.ImageData;
import app.pdf.model2.ValueEntry;

public class ProfileConverter
    implements Converter<ImageData, Stroke2>
{
    private final Converter<ValueEntry, DrawColor> converter;

    public ProfileConverter(Converter<ValueEntry, DrawColor> converter)
    {
        this.converter = converter;
    }

    @Override
    public final Stroke2 convert(ImageData image)
    {
        // The color comes from the extra entry, and a NotSupportedException from the color
        // converter propagates.
        Stroke2 paint = new Stroke2(converter.convert(image.getExtra()), image.getPosition());
        // Bit value 4 turns on dashing with style 5 and copies each palette int into a float dash
        // array.
        if ((image.getBits() & 4) == 4) {
            paint.setDashStyle(5);
            int[] p = image.getPalette();
            int pLength = p.length;
            float[] a = new float[pLength];
            for (int i = 0; i < pLength; i++) {
                a[i] = p[i];
            }
            paint.setDashArray(a);
        }

        // Strides 0, 1 and 2 each set end cap and line join to the same code.
        switch (image.getStride()) {
            case 0:
                paint.setEndCap(0);
                paint.setLineJoin(0);
                break;
            case 1:
                paint.setEndCap(2);
                paint.setLineJoin(2);
                break;
            case 2:
                paint.setEndCap(1);
                paint.setLineJoin(1);
                break;
        }

        // Depth 0 also raises the miter limit to 100.
        switch (image.getColorDepth()) {
            case 0x00:
                paint.setDashCount(0);
                paint.setMiterLimit(100.0f);
                break;
            case 0x01:
                paint.setDashCount(2);
                break;
            case 0x02:
                paint.setDashCount(1);
                break;
        }

        return paint;
    }
}
