package emf.parse;

import lookup.exception.ChainedException;
import app.image.metafile.EmfMetafile;
import app.image.metafile.MetafileRecord;
import imaging.formats.metafile.internal.emf.core.records.ByteAccumulator;
import imaging.formats.metafile.internal.emf.core.records.Cursor2;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Parses MetafileRecord's to extract parsable data out of META_ESCAPE_ENHANCED_METAFILE's records.
 */
public final class MetafileParser
{
    /**
     * Extracts META_ESCAPE_ENHANCED_METAFILE records.
     *
     * @param records the collection of records.
     * @return a list of embedded metafiles (possibly empty) represented as {@link EmfMetafile} objects.
     */
    public static List<EmfMetafile> parseEscapes(final Collection<MetafileRecord> records)
    {
        // Group META_ESCAPE_ENHANCED_METAFILE records together
        boolean continueReading = false; // helper variable to group records
        ArrayList<Cursor2> byteAccumulative = new ArrayList<>();
        ArrayList<EmfMetafile> parsedMetafiles = new ArrayList<>();

        for(MetafileRecord record : records)
        {
            ByteAccumulator bytesData = null;
            if(record instanceof ByteAccumulator)
            {
                bytesData = (ByteAccumulator) record;
            }

            // Only escape type 0x0F carrying an enhanced-metafile payload counts. Consecutive such
            // records make up one embedded metafile.
            if(bytesData != null && bytesData.getEscapeType() == 0x0F && Cursor2.isEnhancedEscape(bytesData.getData()))
            {
                // Create a new part
                Cursor2 part = new Cursor2(bytesData.getData());
                // A single malformed part aborts the whole parse with an exception.
                if(!part.isValid())
                    throw new ChainedException("META_ESCAPE_ENHANCED_METAFILE record contains invalid data.");

                byteAccumulative.add(part);
                continueReading = true;
            }
            else if(continueReading)
            {
                parsedMetafiles.add(assembleMetafile(byteAccumulative));
                byteAccumulative.clear();
                continueReading = false;
            }
        }

        if(continueReading)
            parsedMetafiles.add(assembleMetafile(byteAccumulative));

        return parsedMetafiles;
    }

    /**
     * Assembles a embedded Enhanced Metafile.
     *
     * @param parts the parts.
     * @return the assembled metafile.
     */
    private static EmfMetafile assembleMetafile(final List<Cursor2> parts)
    {
        // Number of parts must be equal to the number count stored in the first part.
        Cursor2 first = parts.get(0);
        // Both too few and too many parts are rejected.
        if(parts.size() != first.count)
            throw new ChainedException("Unexpected end of META_ESCAPE_ENHANCED_METAFILE records sequence.");
        // The total size cannot exceed the bytes actually carried by the parts.
        long available = 0;
        for(Cursor2 part : parts)
        {
            // The sum is a long so that many large parts cannot overflow it.
            available += part.data.length;
        }
        // The declared size must fit an int array and cannot exceed the bytes actually carried.
        // Parts of 8000 and 3000 bytes allow at most 11000.
        if(first.totalSize < 0 || first.totalSize > available || first.totalSize > Integer.MAX_VALUE)
            throw new ChainedException("Invalid total size of META_ESCAPE_ENHANCED_METAFILE records sequence.");
        byte[] data = new byte[(int)first.totalSize];
        int pos = 0;
        for(Cursor2 part : parts)
        {
            // The check stops a part from writing past the declared total. Any space the parts
            // leave unfilled stays zero.
            if(pos + part.size > data.length)
                throw new ChainedException("Invalid size of a META_ESCAPE_ENHANCED_METAFILE record in the sequence.");
            System.arraycopy(part.data, 0, data, pos, (int)part.size);
            pos += part.size;
        }
        return new EmfMetafile(new ByteArrayInputStream(data));
    }
}
