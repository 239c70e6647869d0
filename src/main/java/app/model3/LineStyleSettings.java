/*
 * Holds line style settings and turns them into a FontSpec on request, passing name and weight
 * through unchanged and folding dashed and threshold into one flag value.
 */
package app.model3;

import lib.common.geometry.FontSpec;
import lib.common.internal.imaging.Describer;

public class LineStyleSettings
{
	private String name;
	private float weight;
	private boolean dashed;
	private int threshold;

    public final void setThreshold(int value)
    {
        threshold = value;
    }

    public final String getName()
    {
        return name;
    }

    public final void setWeight(float value)
    {
        weight = value;
    }

    public final void setDashed(boolean dashed)
    {
        this.dashed = dashed;
    }

    public final void setName(String value)
    {
        name = value;
    }

    public final FontSpec toLineStyle()
    {
        // dashed sets flag 2, a threshold above 600 sets flag 1
        int dashFlag = dashed ? 2 : 0;
        int thresholdFlag = threshold > 600 ? 1 : 0;

        // The two flags use separate bits, so OR-ing them cannot collide: dashed with threshold
        // 700 gives 3, and not dashed with threshold exactly 600 gives 0.
        return new FontSpec(name, weight, dashFlag | thresholdFlag, 0);
    }

    public final int getThreshold()
    {
        return threshold;
    }

    public final boolean isDashed()
    {
        return dashed;
    }

    @Override
    public String toString()
    {
        return Describer.describe(this);
    }
}
