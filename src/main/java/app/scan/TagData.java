/*
 * Mutable holder for a label, count, weight and list of doubles, each kept through a plain getter
 * and setter pair.
 */
package app.scan;

import app.arrays.dynamic.Sentinel2;
import app.mapping.GenericList;

public class TagData extends Sentinel2 {
    private String label;
    private int count;
    private double weight;
    private GenericList<Double> doubleHolder;

    public void setCount(final int value) {
        count = value;
    }

    public String getLabel() {
        return label;
    }

    public void setWeight(final double value) {
        weight = value;
    }

    public void setLabel(final String value) {
        label = value;
    }

    public void setDoubleHolder(final GenericList<Double> doubleHolder) {
        // Keeps the given list reference, so changes made through it show in getDoubleHolder.
        this.doubleHolder = doubleHolder;
    }

    public int getCount() {
        return count;
    }

    public double getWeight() {
        return weight;
    }

    public GenericList<Double> getDoubleHolder() {
        return doubleHolder;
    }
}
