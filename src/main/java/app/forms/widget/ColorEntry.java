package app.forms.widget;

/**
 * Wraps a ColorDescriptor. getValue returns its kind, which AbstractColorProperty uses as a slot
 * index.
 */
public final class ColorEntry
{
    private ColorDescriptor delegate;

    ColorEntry(ColorDescriptor delegate)
    {
        this.delegate = delegate;
    }

    public final boolean isValid()
    {
        return delegate.isArray();
    }

    public final int getValue()
    {
        return delegate.getKind();
    }

    public final String getName()
    {
        return delegate.getName2();
    }
}
