/*
 * Registers six named file-open modes with the long codes 1 through 6 on a flag type built from
 * two classes.
 */
package app.io.streams;

import flags.FlagSet;

final class FileModeEnum extends FlagSet.LongFlag
{
    FileModeEnum(Class value, Class lcs)
    {
        super(value, lcs);
        putValue("CreateNew", 1L);
        putValue("Create", 2L);
        putValue("Open", 3L);
        putValue("OpenOrCreate", 4L);
        putValue("Truncate", 5L);
        putValue("Append", 6L);
    }
}
