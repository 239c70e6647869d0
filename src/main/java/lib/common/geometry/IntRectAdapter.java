/*
 * Registers a ColorSpace2 built from this class and Integer with FlagSet once, when the class
 * loads.
 */
package lib.common.geometry;

import flags.FlagSet;

public final class IntRectAdapter extends FlagSet
{
    static
    {
        FlagSet.register(new ColorSpace2(IntRectAdapter.class, Integer.class));
    }
    
    private IntRectAdapter() { } 
}
