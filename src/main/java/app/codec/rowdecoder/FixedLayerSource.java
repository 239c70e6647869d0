/*
 * A RunIndex in which every row maps to run 0 and every index returns the one ParserOptions given
 * to the constructor.
 */
package app.codec.rowdecoder;

import app.parser.ParserOptions;

public class FixedLayerSource extends RunIndex
{
    private ParserOptions layer;

    public FixedLayerSource(ParserOptions layer)
    {
        this.layer = layer;
    }

    @Override
    public int lookupRun(int rowIndex)
    {
        return 0;
    }

    @Override
    public ParserOptions getEntry(int index)
    {
        return layer;
    }
}
