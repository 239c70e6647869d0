package app.image.codec2;

import lib.common.geometry.ShapePath;
import app.drawing.ShapePathFactory;
import codec.state.OffsetTable;
import font.embed.EotFontWriter;
import app.image.lib.core.imaging.engine.layer.LayerState;
import app.graphics.text.Brush;
import app.graphics.text.DrawColor;
import app.graphics.text.EmbeddedFont;
import app.graphics.text.GradientBrush;
import app.graphics.text.Matrix2;
import app.graphics.text.SolidBrush;

/**
 * Builds brushes from EMF log brush records and font blocks. The only state is the shared color
 * mapper.
 */
public final class BrushFactory {

    /**
     * Created on first use by toIntValue and then reused by every later call. Being public, it can
     * be replaced from outside.
     */
    public static ShapePath factory;

    /**
     * Creates a brush for an EMF log brush record. Style 0 gives a solid brush, style 2 a hatched one; hatch
     * kinds 6 to 11 give solid brushes of the record color, of {@code fontSeal} or of {@code color}.
     *
     * @param record the log brush record
     * @param color the back color for hatches
     * @param fontSeal the color used by hatch kinds 8 and 9
     * @return the brush, or null
     */
    public static Brush createBrushFromRecord(OffsetTable record, int color, int fontSeal) {
        if (record == null) {
            return null;
        }
        Brush bf = null;
        // Style 0 gives a solid brush, and style 2 gives a hatch. Any other style, or a hatch kind
        // outside 0 to 11, leaves bf null.
        switch (record.getStyle()) {
            case 0:
                return new SolidBrush(new DrawColor(record.getColor()));
            case 2:
                // Kinds 0 to 5 pass the kind itself as the hatch style, with getColor as fore
                // color and color as back color.
                switch (record.getHatch()) {
                    case 0:
                        return new GradientBrush(0, new DrawColor(record.getColor()), new DrawColor(color));
                    case 1:
                        return new GradientBrush(1, new DrawColor(record.getColor()), new DrawColor(color));
                    case 2:
                        return new GradientBrush(2, new DrawColor(record.getColor()), new DrawColor(color));
                    case 3:
                        return new GradientBrush(3, new DrawColor(record.getColor()), new DrawColor(color));
                    case 4:
                        return new GradientBrush(4, new DrawColor(record.getColor()), new DrawColor(color));
                    case 5:
                        return new GradientBrush(5, new DrawColor(record.getColor()), new DrawColor(color));

                    // Even kinds 6, 8 and 10 use their color directly. Odd kinds 7, 9 and 11 pass
                    // the same color through toIntValue.
                    case 6:
                        return new SolidBrush(new DrawColor(record.getColor()));
                    case 7:
                        return new SolidBrush(toIntValue(record.getColor()));
                    case 8:
                        return new SolidBrush(new DrawColor(fontSeal));
                    case 9:
                        return new SolidBrush(toIntValue(fontSeal));
                    case 10:
                        return new SolidBrush(new DrawColor(color));
                    case 11:
                        return new SolidBrush(toIntValue(color));
                }
                break;
        }
        return bf;
    }

    // maps the color through the lazily created shared mapper
    private static DrawColor toIntValue(int color) {
        if (factory == null) {
            factory = ShapePathFactory.createShapePath(false);
        }
        // The resulting color is whatever getPointCount returns for the input color.
        int intValue = factory.getPointCount(color);
        return new DrawColor(intValue);
    }

    /**
     * Creates a texture brush from the block's data with the given transform.
     *
     * @param eot the block
     * @param polygon the transform
     * @return the brush
     */
    public static Brush createPathBrush(LayerState eot, Matrix2 polygon) {
        // The transform is applied through setStyle after construction, with 0 as the second
        // constructor argument.
        EmbeddedFont tr = new EmbeddedFont(EotFontWriter.buildFontBytes(eot.getImage()), 0);
        tr.setStyle(polygon);
        return tr;
    }

}
