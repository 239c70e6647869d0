package app.forms.widget;

/**
 * Target of a link in laid-out content: a URI text or an element of the same document.
 */
public abstract class ContextHolder
{
    private ContextHolder nested;

    /**
     * The link held inside this one; like the targets of the subclasses, nothing here assigns it.
     */
    final ContextHolder getNested()
    {
        return nested;
    }
}
