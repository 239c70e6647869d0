package app.imaging.bmp;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Paint that carries a cycle count, a ratio and two end colours, and records whether either colour
 * is translucent.
 */
final class ColorBlendPaint implements Paint
{
    private static ColorModel directColorModel = new DirectColorModel(24, 0xFF0000, 0xFF00, 0xFF);
    private static ColorModel defaultColorModel = ColorModel.getRGBdefault();
    private static final Color TRANSPARENT = new Color(0.0F, 0.0F, 0.0F, 0.0F);

    private boolean hasTransparency;
    private int cycleCount;
    private float ratio;
    private Color startColor;
    private Color endColor;

    public ColorBlendPaint(int cycles, float ratio, Color startColor)
    {
        this(cycles, ratio, startColor, null);
    }

    public ColorBlendPaint(int cycles, float ratio, Color startColor, Color endColor)
    {
        // missing colours fall back to fully transparent
        if (endColor == null) endColor = TRANSPARENT;
        if (startColor == null) startColor = TRANSPARENT;
        // TRANSPARENT has alpha 0, so a null colour always sets hasTransparency. Any alpha below
        // 255 at either end sets it too.
        if (startColor.getAlpha() < 255 || endColor.getAlpha() < 255) hasTransparency = true;
        this.cycleCount = cycles;
        this.ratio = ratio;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    /**
     * True for a device pixel on the hatch line of the style (cycleCount): 0 horizontal,
     * 1 vertical, 2 forward diagonal, 3 backward diagonal, 4 cross, 5 diagonal cross. The 8 pixel
     * cell is scaled by ratio.
     */
    private boolean isOnLine(int x, int y)
    {
        int cell = Math.max(1, Math.round(8 * ratio));
        int px = Math.floorMod(x, cell) * 8 / cell;
        int py = Math.floorMod(y, cell) * 8 / cell;
        switch (cycleCount)
        {
            case 0: return py == 0;
            case 1: return px == 0;
            case 2: return px == py;
            case 3: return px == 7 - py;
            case 4: return px == 0 || py == 0;
            case 5: return px == py || px == 7 - py;
            default: return false;
        }
    }

    @Override
    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
            AffineTransform xform, RenderingHints hints)
    {
        final ColorModel model = hasTransparency ? defaultColorModel : directColorModel;
        final int line = startColor.getRGB();
        final int back = endColor.getRGB();
        return new PaintContext()
        {
            public void dispose()
            {
            }

            public ColorModel getColorModel()
            {
                return model;
            }

            public Raster getRaster(int x, int y, int w, int h)
            {
                WritableRaster raster = model.createCompatibleWritableRaster(w, h);
                int[] row = new int[w];
                for (int j = 0; j < h; j++)
                {
                    for (int i = 0; i < w; i++)
                    {
                        int argb = isOnLine(x + i, y + j) ? line : back;
                        row[i] = hasTransparency ? argb : argb & 0xFFFFFF;
                    }
                    raster.setDataElements(0, j, w, 1, row);
                }
                return raster;
            }
        };
    }

    @Override
    public int getTransparency()
    {
        return hasTransparency ? Transparency.TRANSLUCENT : Transparency.OPAQUE;
    }
}
