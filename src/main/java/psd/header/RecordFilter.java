/*
 * Checks whether a record of a given length fits, then reads it.
 */
package psd.header;

import lib.common.geometry.OffsetStream;

public interface RecordFilter
{
    boolean matches(OffsetStream reader, int length);

    ImageResource readImage(OffsetStream reader, int length);
}
