package psd.header;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;

/**
 * Decides from the reader and a record length whether it applies, then reads that record as an
 * ImageResource.
 */
public interface RecordFilter
{
    boolean matches(OffsetStream reader, int length);

    ImageResource readImage(OffsetStream reader, int length);
}
