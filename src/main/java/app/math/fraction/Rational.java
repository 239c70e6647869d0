package app.math.fraction;

import app.arrays.dynamic.DoubleUtils;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.UnsignedInts;

/**
 * Represents a rational value.
 */
public class Rational 
{
    /**
     * The denominator.
     */
    private long denominator;

    /**
     * The numerator.
     */
    private long numerator;

    /**
     * Initializes a new instance of the {@link Rational} class.
     */
    public Rational()
    {
    }

    /**
     * Initializes a new instance of the {@link Rational} class.
     *
     * @param numerator The numerator.
     */
    public Rational(long numerator)
    {
        this.numerator = numerator;
        this.denominator = 1;
    }

    /**
     * Initializes a new instance of the {@link Rational} class.
     *
     * @param numerator   The numerator.
     * @param denominator The denominator.
     */
    public Rational (long numerator, long denominator)
    {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    /**
     * Gets the denominator.
     */
    public final long getDenominator()
    {
        return denominator;
    }

    /**
     * Gets the numerator.
     */
    public final long getNumerator()
    {
        return numerator;
    }
    
    /**
     * Returns a double representation of this rational value.
     * @return Double value representation.
     */
    public final double toDouble()
    {
    	// A default-constructed value is 0/0, which gives NaN. A zero denominator with a nonzero
    	// numerator gives an infinity.
    	return (double)numerator / (double)denominator;
    }

    /**
     * Determines whether the specified object is equal to the current object.
     *
     * @param obj The object to compare with the current object.
     * @return {@code true} if the specified object is equal to the current
     * object; otherwise, {@code false}.
     */
    @Override
    public boolean equals (Object obj)
    {
        if (obj == this)
        {
            return true;
        }

        if (!(obj instanceof Rational))
        {
            return false;
        }

        Rational rational = (Rational) obj;
        // Fields are compared as stored, with no reduction. So 1/2 and 2/4 are not equal.
        return rational.numerator == this.numerator && rational.denominator == this.denominator;
    }

    /**
     * Serves as a hash function for a particular type.
     *
     * @return A hash code for the current {@link Object}.
     */
    @Override
    public int hashCode()
    {
        // Only the low 32 bits of each part are used, combined by XOR. For example, 1/2 and 2/1
        // both hash to 3, which is allowed because equal values still share a hash.
        return (int) ((this.numerator & 0xFFFFFFFFL) ^ (0xFFFFFFFFL & this.denominator));
    }

    /**
     * Converts this instance to a string.
     *
     * @returns A string with the value and its numerator and denominator.
     */
    @Override
    public String toString()
    {
        return SystemStrings.concatObjects
                        (DoubleUtils.format(this.toDouble(), "F2"),
                         " (",
                         UnsignedInts.toUnsignedString(numerator), "/", UnsignedInts.toUnsignedString(denominator), 
                         ')');
    }
}
