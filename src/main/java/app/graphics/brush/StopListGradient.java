/*
 * Path gradient that keeps a list of Color2 stops, a single Color2 transform and a blend pattern.
 * Both constructors seed the list with one entry, so toStopArray returns one element until
 * setStops replaces the contents.
 */
package app.graphics.brush;

import flags.Marker;
import lib.common.geometry.Color2;
import lib.common.geometry.CoordinatePair;
import lib.common.geometry.Path;
import lib.common.geometry.Point3;
import app.paint.convert.PaintConverter;
import app.arrays.dynamic.DynamicArray;
import app.exceptions.ArgumentNullException;
import app.mapping.GenericList;

@Marker
public final class StopListGradient extends PathGradient {
    private final GenericList<Color2> stopList = new GenericList<Color2>();
    private Color2 transform;
    private CoordinatePair fillPattern;

    public StopListGradient(Path basePath) {
        super(basePath);
        this.transform = Color2.ofCode164();
        this.fillPattern = PaintConverter.createDefaultBlend();
        // The list starts with this single default entry.
        this.stopList.addItem(Color2.ofCode164());
    }

    public StopListGradient(Point3[] baseCurve) {
        super(baseCurve);
        this.transform = Color2.ofCode164();
        this.fillPattern = PaintConverter.createDefaultBlend();
        this.stopList.addItem(Color2.ofCode164());
    }

    public final Color2 getTransform() {
        return this.transform;
    }

    public final void applyTransform(Color2 value) {
        // Copies into the existing transform instance rather than replacing it.
        value.copyTo(this.transform);
    }

    public final Color2[] toStopArray() {
        // Builds a new array from the list on each call; after setStops with three colours, for
        // example, it has length 3.
        return this.stopList.toArray(new Color2[0]);
    }

    public final void setFillPattern(CoordinatePair value) {
        PaintConverter.validateBlend(value, "value");
        this.fillPattern = value;
    }

    /**
     * Clears and then appends, so the old entries are fully replaced; an empty array leaves the
     * list empty, and null throws before anything is cleared.
     */
    public final void setStops(Color2[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        this.stopList.clear();
        this.stopList.appendCollection(DynamicArray.asListOf(value));
    }

    public final CoordinatePair getFillPattern() {
        return this.fillPattern;
    }
}
