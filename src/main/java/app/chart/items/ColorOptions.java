/*
 * Holds two Color2 values and two DoublePair values, each exposed through a getter. The colors
 * start from Color2 factory calls, while the pairs start as null because nothing here assigns
 * them.
 */
package app.chart.items;

import app.forms.widget.Color2;
import app.forms.widget.DoublePair;

public class ColorOptions extends BaseOptions {

    private Color2 firstSpace = Color2.getSystemColor();
    private Color2 secondSpace = Color2.fromDefault();
    private DoublePair primary;
    private DoublePair secondary;

    public DoublePair getPrimary() {
        return primary;
    }

    public DoublePair getSecondary() {
        return secondary;
    }

    public Color2 getSecondSpace() {
        return secondSpace;
    }

    public Color2 getFirstSpace() {
        return firstSpace;
    }
}
