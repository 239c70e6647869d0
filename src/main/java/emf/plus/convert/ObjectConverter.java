/*
 * Static helpers that map record values onto graphics types: packed ints to ArgbColor, affine
 * transforms to AffineMatrix, text boxes to FontSpec, a Unit to StringFormat and an IndexRange to
 * DrawParams. BrushConverter relies on the color and matrix helpers.
 */
package emf.plus.convert;

import app.crypto.model.IndexRange;
import app.crypto.model.RangeBox;
import app.crypto.model.TextBox;
import app.crypto.model.Unit;
import app.geom2.AffineTransform2;
import app.graphics.geom.AffineMatrix;
import app.graphics.geometry.ArgbColor;
import app.graphics.geometry.FontSpec;
import app.graphics.geometry.IntPair;
import app.graphics.geometry.StringFormat;
import image.frame.DrawParams;

public class ObjectConverter {

    /**
     * Passes text, size, right and left in that order, along with a fixed byte of 1 and the
     * caller's flag.
     */
    public static FontSpec createBounds(TextBox font, boolean modify) {
        return new FontSpec(font.getText(), font.getFontSize(), font.getRight(),
                font.getLeft(), (byte) 1, modify);
    }

    public static StringFormat convertPath(Unit format) {

        StringFormat system = StringFormat.createGenericDefault();

        // reuse the generic default format when every setting matches it
        boolean same = format.getTimestamp() == system.getFlags() &&
                format.getSlot() == system.getAlignment() &&
                format.getIndex() == system.getLineAlignment() &&
                format.getFlags() == system.getLeftMargin() &&
                format.getLevel() == system.getRightMargin() &&
                format.getArmor() == system.getTrimming() &&
                format.getScore() == system.getDigitSubstitution();

        // Both branches receive the same setters below, so this choice only affects properties
        // that this method never sets.
        StringFormat result = same ? StringFormat.createGenericDefault() : new StringFormat();

        result.setMargins(format.getSpeed(), format.getLevel());
        // Tab stops are applied only when weights exist, with getAngle() as the first argument.
        if (format.getTarget().getWeights() != null)
            result.setTabStops(format.getAngle(), format.getTarget().getWeights());
        result.setTrimming(format.getArmor());
        result.setLineAlignment(format.getIndex());
        RangeBox[] ranges = format.getTarget().getRanges();
        IntPair[] ccy;
        // Null ranges become an empty array, so setRanges never receives null; each range keeps
        // its own start and end.
        if (ranges == null)
            ccy = new IntPair[0];
        else {
            ccy = new IntPair[ranges.length];
            for (int i = 0; i < ranges.length; i++)
                ccy[i] = new IntPair(ranges[i].getStart(), ranges[i].getEnd());
        }

        result.setRanges(ccy);
        result.setAlignment(format.getSlot());
        result.setFlags((int) format.getTimestamp());
        result.setDigitSubstitution(format.getScore());

        return result;
    }

    public static ArgbColor toType(int color) {
        return ArgbColor.fromPacked(color);
    }

    public static DrawParams toDrawParams(IndexRange so) {
        DrawParams params = new DrawParams();
        // The third argument is true only when getFirst() equals 4.
        params.configure(so.getFirst(), ArgbColor.fromPacked(so.getCapacity()), so.getFirst() == 4);
        return params;
    }

    /**
     * The arguments are passed in the order scaleX, shearY, shearX, scaleY, translateX,
     * translateY.
     */
    public static AffineMatrix toSnapshot(AffineTransform2 sprite) {
        return new AffineMatrix(sprite.getScaleX(), sprite.getShearY(),
                sprite.getShearX(), sprite.getScaleY(), sprite.getTranslateX(),
                sprite.getTranslateY());
    }

    /**
     * Produces an array of the same length with one converted color per packed int, so an empty
     * input gives an empty array.
     */
    public static ArgbColor[] toTypes(int[] colors) {
        ArgbColor[] newColors = new ArgbColor[colors.length];
        for (int i = 0; i < colors.length; i++)
            newColors[i] = toType(colors[i]);
        return newColors;
    }
}
