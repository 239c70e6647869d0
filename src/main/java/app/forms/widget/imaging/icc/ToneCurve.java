package app.forms.widget.imaging.icc;

import app.array.ByteMath;

abstract class ToneCurve extends TagType 
{
    protected float[] table = null;

    public abstract boolean isIdentity();

    /**
     * Evaluates a point on the tone curve.
     *
     * @param value the value to evaluate.
     * @return the evaluated value.
     */
    public abstract float evaluate(float value);

    private float searchInverse(float value, float s, float fs, float e, float fe) 
    {
        do 
        {
            if (value <= fs) 
            {
                return s;
            } else if (value >= fe)
            {
                return e;
            } else if ((e - s) <= 0.00001) 
            {
                 return ByteMath.abs(value - fs) < ByteMath.abs(fe - value) 
                     ? s
                     : e;
            }

            // Go half the distance and see where we wind up.
            float m = (s + e) / 2f;
            float fm = this.evaluate(m);
            if (value <= fm) 
            {
                // Search the lower-half linear segment.
                e = m;
                fe = fm;
            } else 
            {
                // Search the upper-half linear segment.
                s = m;
                fs = fm;
            }
        } while (true);
    }
    
    /**
     * Evaluates a point on the inverse of the tone curve.
     * <param name="value">
     * The value to evaluate.
     * </param>
     * <returns>
     * The evaluated value.
     * </returns>
     */
    public final float inverse(float value)
    {
        return this.searchInverse(value, 0f, this.evaluate(0f), 1f, this.evaluate(1f));
    }

    public final float[] getTable() 
    {
        return table;
    }

    public final void setTable(float[] value)
    {
    	table = value;
    }
} //END class "ToneCurve"
