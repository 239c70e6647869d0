/*
 * Base node holding a FontSource owner that is set within the package; filterChar returns its
 * input unchanged unless overridden.
 */
package xmp.core.node;

import font.opentype.table.FontSource;

public class NodeBase
{
    private FontSource owner;

    public char filterChar(char ch)
    {
        return ch;
    }

    final void setOwner(FontSource value)
    {
        owner = value;
    }

    public final FontSource getOwner()
    {
        return owner;
    }
}
