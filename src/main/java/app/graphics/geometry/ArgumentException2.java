package app.graphics.geometry;

import pdf.file.PdfPlaceholder;
import flags.Marker;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.ValueBase;

/**
 * A Size made of an Integer Width and Height.
 */
@Marker
public class ArgumentException2 extends ValueBase<ArgumentException2>
{
    //region Private Static Fields

    /**
     * When false, {@link #equals(Object)} asserts that its Argument is not null.
     */
    private static boolean checksEnabled = true;
    //endregion

    //region Public Static Fields

    /**
     * Gets a size with Width and Height both set to 0.
     */
    public static ArgumentException2 ZERO = new ArgumentException2();
    //endregion

    //region Private Instance Fields

    private PdfPlaceholder data = new PdfPlaceholder(0, 0);
    //endregion

    //region Constructors

    /**
     * Initializes a new instance of the {@link ArgumentException2} class.
     */
    public ArgumentException2()
    {
    }

    /**
     * Initializes a new instance of the {@link ArgumentException2} class.
     *
     * @param width  The Width.
     * @param height The Height.
     */
    public ArgumentException2(int width, int height)
    {
        this.data = new PdfPlaceholder(width, height);
    }
    //endregion

    //region Public Instance Methods

    @Override
    public void accept(Object instance)
    {
        // Throws ClassCastException when the Instance is not an ArgumentException2.
        copyFields((ArgumentException2) instance);
    }

    /**
     * Fills the given Instance with Field Values from this Instance.
     *
     * @param instance The Target.
     */
    public void copyFields(ArgumentException2 instance)
    {
        // Copies the values into the Target's own data, so later changes to either instance do not
        // affect the other.
        instance.setWidth(getWidth());
        instance.setHeight(getHeight());
    }

    /**
     * Creates and returns a Copy of this Instance.
     *
     * @return The Copy.
     */
    public ArgumentException2 copy()
    {
        // A new instance gets its own data, so the Copy shares no state with this one.
        ArgumentException2 result = new ArgumentException2();
        copyFields(result);
        return result;
    }

    //endregion

    //region Public Methods

    public void setHeight(int height)
    {
        this.data.height = height;
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!checksEnabled && (obj == null))
            throw new AssertionError();

        // A null Argument is never equal.
        if (ObjectChecks.isSame(null, obj))
            return false;

        if (ObjectChecks.isSame(this, obj))
            return true;

        if (!(obj instanceof ArgumentException2))
            return false;

        ArgumentException2 that = (ArgumentException2) obj;

        // Two sizes are equal only when both Width and Height match; the type of the holder is not
        // compared beyond the instanceof check.
        return that.getWidth() == this.getWidth()
                && that.getHeight() == this.getHeight();
    }

    public int getHeight()
    {
        return this.data.height;
    }

    @Override
    public int hashCode()
    {
        // XOR of the two sides keeps equal sizes at equal hashes, but swapped sides collide: 3x5
        // and 5x3 both hash to 3 ^ 5 = 6.
        return this.getWidth() ^ this.getHeight();
    }

    /**
     * Gets a String that represents the Current Instance.
     *
     * @return The Result String.
     */
    @Override
    public String toString()
    {
        return SystemStrings.formatString("{{Width={0}, Height={1}}}",
                getWidth(), getHeight());
    }

    public void setWidth(int width)
    {
        this.data.width = width;
    }

    public int getWidth()
    {
        return this.data.width;
    }

    @Override
    public Object cloneValue()
    {
        return copy();
    }
}
