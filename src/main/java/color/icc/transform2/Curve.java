package color.icc.transform2;

import app.arrays.dynamic.Maths;

/**
* Represents the information of a 1-channel curve tag.
*/
abstract class Curve extends TagType
{
    /**
     * Gets the list of curve parameters.
     */
    protected float[] params = null;

    /**
     * Evaluates the curve at the given value.
     * @param value The value.
     */
    public abstract float evaluate(float value);

    /**
     * Inverts the curve by bisection.
     * @param value The value.
     */
    public final float invert(float value)
    {
        // Assumes the curve does not decrease on [0, 1]. Targets below f(0) give 0, and targets
        // above f(1) give 1.
        return this.invertBisect(value, 0.0f, this.evaluate(0.0f), 1.0f, this.evaluate(1.0f));
    }
 
    private float invertBisect(float target, float a, float aResult, float b, float bResult)
    {
        if (target <= aResult)
            return a;
        else if (target >= bResult)
            return b;
        else if (b - a <= 1e-5)
            return (Maths.absFloat(target - aResult) < Maths.absFloat(bResult - target)) ? a : b;
        else
        {
            float mid = (a + b) / 2; float midResult = this.evaluate(mid);
            // Picking the lower half when target <= midResult relies on the curve rising.
            if (target <= midResult)
                return this.invertBisect(target, a, aResult, mid, midResult);
            else
                return this.invertBisect(target, mid, midResult, b, bResult);
        }
    }

    public final void setParams(float[] value)
    {
        this.params = value;
    }

    public abstract boolean isLinear();

    public final float[] getParams()
    {
        return this.params;
    }
}
