/*
 * Records one run of text: font, color and numeric layout values fixed at construction, plus
 * offsets, weight, depth, indexes, a table and parts that callers set afterward. The copy
 * constructor reuses another run's fixed values under a new name and depth. The color is stored
 * via copy() and handed out again through copy(). getResolvedWidth picks between a width derived
 * from the font size and a stored width.
 */
package app.codec.rowdecoder;

import lib.common.geometry.Color2;
import lib.common.geometry.FontSpec;
import app.arrays.dynamic.Converter;
import app.mapping.GenericList;

public class TextRun {

    private FontSpec source;

    /**
     * Set from handle.copy() and returned only through cloneHandle, which also calls copy().
     */
    private Color2 handle;

    private double weight;

    private int depth;

    /**
     * 0 makes getResolvedWidth derive the width from font size and scale; any other value uses
     * width.
     */
    private int computeMode;

    private int width;

    private float scale;

    private int rowCount;

    private String name;

    private int count;

    private int trailing;

    private double ratio;

    private int padding;

    private double xOffset;

    private double yOffset;

    private int[] table;

    private int lineIndex;

    private int span;

    private int baseIndex;

    private GenericList<ChannelSource> parts;

    /**
     * Only the constructor's values carry over; weight, offsets, table, lineIndex, span, baseIndex
     * and parts restart at their defaults.
     */
    public TextRun(TextRun argX, int d, String name) {

        this(name, d, argX.source, argX.cloneHandle(), argX.rowCount, argX.count, argX.ratio, argX.computeMode, argX.width, argX.scale, argX.padding, argX.trailing);
    }

    public TextRun(String name, int d, FontSpec source, Color2 handle, int rowCount, int count, double ratio, int computeMode, int width, float scale, int padding, int trailing) {

        this.name = name;
        this.source = source;
        this.handle = handle.copy();
        this.rowCount = rowCount;
        this.count = count;
        this.ratio = ratio;
        this.depth = d;
        this.computeMode = computeMode;
        this.width = width;
        this.scale = scale;
        this.padding = padding;
        this.trailing = trailing;
    }

    public final Color2 cloneHandle() {

        return this.handle.copy();
    }

    public final void setWeight(double arg) {

        this.weight = arg;
    }

    public final void setDepth(int n) {

        this.depth = n;
    }

    public final String getName() {

        return this.name;
    }

    public final double getYOffset() {

        return this.yOffset;
    }

    public final void setXOffset(double arg) {

        this.xOffset = arg;
    }

    public final int getDepth() {

        return this.depth;
    }

    /**
     * Stores the array reference itself; getTable returns that same reference.
     */
    public final void setTable(int[] n) {

        this.table = n;
    }

    /**
     * Stores the list reference as given, without copying.
     */
    public final void setParts(GenericList<ChannelSource> genericList) {

        this.parts = genericList;
    }

    public final int getPadding() {

        return this.padding;
    }

    public final void setYOffset(double arg) {

        this.yOffset = arg;
    }

    public final void setBaseIndex(int n) {

        this.baseIndex = n;
    }

    public final int getLineIndex() {

        return this.lineIndex;
    }

    public final int getBaseIndex() {

        return this.baseIndex;
    }

    public final int getTrailing() {

        return this.trailing;
    }

    public final GenericList<ChannelSource> getParts() {

        return this.parts;
    }

    public final FontSpec getSource() {

        return this.source;
    }

    /**
     * Mode 0 with font size 12 and scale 1.5 gives 18; otherwise the stored width is returned.
     */
    public final int getResolvedWidth() {

        if (this.computeMode == 0)
            return this.computeCount();
        else
            return this.width;
    }

    public final int getSpan() {

        return this.span;
    }

    public final double getWeight() {

        return this.weight;
    }

    public final void setSpan(int n) {

        this.span = n;
    }

    public final int[] getTable() {

        return this.table;
    }

    public final double getXOffset() {

        return this.xOffset;
    }

    public final void setLineIndex(int n) {

        this.lineIndex = n;
    }

    public final int getCount() {

        return this.count;
    }

    public final double getRatio() {

        return this.ratio;
    }

    /**
     * Multiplies the font size by scale and converts the product with Converter.toInt.
     */
    public final int computeCount() {

        return Converter.toInt(this.source.getSize() * this.scale);
    }

}
