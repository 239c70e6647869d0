package lib.common.model;

import codec.state.CmapTable;

public class LinkHolder extends Tally2
{
    /**
     * Starts non-null, but setLink stores whatever it gets by reference, null included.
     */
    private CmapTable link 
            = new CmapTable();

    public final void setLink(CmapTable prev )
    {
        this.link = prev;
    }

    /**
     * Returns the link
     * @return link 
     */
    public final CmapTable getLink()
    {
        return link;
    }

    // The object index under the names the writers and renderers use.

    public final void setId(final int value) {
        this.setValue(value);
    }

    public final void setIndex(final int value) {
        this.setValue(value);
    }

    public final int getKey() {
        return this.getValue();
    }

    public final void setTarget(CmapTable value)
    {
        this.setLink(value);
    }
}
