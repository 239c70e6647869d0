/*
 * Registers the blend mode names with FlagSet on load; never instantiated.
 */
package psd.header;

import flags.FlagSet;

public final class HeaderInfo extends FlagSet
{
    private HeaderInfo()
    {
    }

    static
    {
        FlagSet.register(new BlendModeNames(HeaderInfo.class, Long.class));
    }
}
