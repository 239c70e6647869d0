/*
 * Request object for one variable lookup: the evaluator fills in the name and presets value and
 * index to 0, the resolver writes the value, and index 1 signals undefined.
 */
package app.scan;

import app.arrays.dynamic.Sentinel2;

public class VariableContext extends Sentinel2 {
    private String name;
    private double value;
    private int index;

    public void setIndex(int value) {
        this.index = value;
    }

    public String getName() {
        return name;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public int getIndex() {
        return index;
    }
}
