package app.css.style;

import app.model2.Lookup;

/**
 * Provides a reference to a style.
 */
final class StyleRef
{
    /**
     * Null until a style is set.
     */
    private Lookup style = null;

    public final Lookup getStyle()
    {
        return style;
    }

    public final void setStyle(Lookup value)
    {
        style = value;
    }

}
