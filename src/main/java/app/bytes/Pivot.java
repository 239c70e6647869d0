package app.bytes;

import app.exceptions.InvalidOperationException;
import app.font.config.BinaryReader;
import app.io.streams.AsyncStream;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads TrueType and OpenType font files, and collections of them: the names of each font for
 * lookup by family, and a font's face record with its metrics.
 */
public class Pivot
{
    private static final int TAG_COLLECTION = 0x74746366; // 'ttcf'
    private static final int TAG_OPEN_TYPE = 0x4F54544F; // 'OTTO'
    private static final int TAG_TRUE = 0x74727565; // 'true'

    /**
     * One entry per full name of every font in the source, each pointing back at the source.
     * Null when the source holds no names.
     */
    public final FontEntry[] readEntries(final FontSource source)
    {
        final byte[] data = readAll(source);
        final List<FontEntry> entries = new ArrayList<FontEntry>();
        for (final int offset : fontOffsets(data))
        {
            final FontEntry[] records = readNames(data, offset).getRecords();
            if (records == null)
            {
                continue;
            }
            for (final FontEntry entry : records)
            {
                entry.setTarget(source);
                entries.add(entry);
            }
        }
        return entries.isEmpty() ? null : entries.toArray(new FontEntry[0]);
    }

    /**
     * The face of the font in target whose full name, in any language, is fullName; the first font
     * when none matches.
     */
    public final FontFace loadFont(final FontSource target, final String fullName)
    {
        final byte[] data = readAll(target);
        final int[] offsets = fontOffsets(data);
        int index = 0;
        for (int i = 0; i < offsets.length; i++)
        {
            final String[] names = readNames(data, offsets[i]).getNames(4);
            boolean found = false;
            for (final String name : names)
            {
                found |= name.equals(fullName);
            }
            if (found)
            {
                index = i;
                break;
            }
        }
        final int offset = offsets[index];
        final BinaryReader reader = new BinaryReader(data);
        final FontFace face = new FontFace();
        face.setSource(target);
        face.setIndex(index);
        face.setData(data);
        face.setOffset(offset);
        reader.getInput().seek(offset + 4);
        face.setTableCount((short) reader.readUnsignedShort());

        final NameRecord head = findTable(data, offset, "head");
        if (head != null)
        {
            reader.getInput().seek(head.encodingId);
            final HeadTable table = new HeadTable(reader);
            face.setUnitsPerEm(table.unitsPerEm);
            face.setStyleBits(table.getStyleFlags());
            face.setItalic((table.macStyle & 0x02) != 0);
            face.setXMin(table.xMin);
            face.setFlags(table.flags);
            face.setChecksum((int) table.checksumAdjustment);
        }
        final NameRecord hhea = findTable(data, offset, "hhea");
        if (hhea != null)
        {
            reader.getInput().seek(hhea.encodingId);
            final HorizontalHeader table = new HorizontalHeader(reader);
            face.setAscent(table.ascender);
            face.setLeading(table.lineGap);
            face.setLineHeight(table.ascender - table.descender + table.lineGap);
            face.setMaxWidth(table.advanceWidthMax);
        }
        final NameRecord os2 = findTable(data, offset, "OS/2");
        if (os2 != null)
        {
            reader.getInput().seek(os2.encodingId);
            final Os2Table table = new Os2Table(reader);
            face.setWeight(table.usWeightClass);
            face.setWidth(table.usWidthClass);
            face.setCapHeight(table.sCapHeight);
        }
        final NameRecord cmap = findTable(data, offset, "cmap");
        if (cmap != null)
        {
            reader.getInput().seek(cmap.encodingId);
            face.setLoader(new CmapTable(reader));
        }
        face.readTables(readNames(data, offset));
        return face;
    }

    /**
     * The sources to load from input: input itself once it is seen to hold a font with names.
     */
    public final Iterable<FontSource> nameTable(final FontSource input)
    {
        if (readEntries(input) == null)
        {
            throw new InvalidOperationException("The font has no name table.");
        }
        return Collections.singletonList(input);
    }

    private static byte[] readAll(final FontSource source)
    {
        final AsyncStream stream = source.open();
        try
        {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int count;
            while ((count = stream.read(buffer, 0, buffer.length)) > 0)
            {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        }
        finally
        {
            stream.dispose();
        }
    }

    /**
     * Start of each font's table directory: several for a collection, else one at 0.
     */
    private static int[] fontOffsets(final byte[] data)
    {
        final BinaryReader reader = new BinaryReader(data);
        final int tag = reader.readInt();
        if (tag == TAG_COLLECTION)
        {
            reader.readInt(); // version
            final int count = reader.readInt();
            final int[] offsets = new int[count];
            for (int i = 0; i < count; i++)
            {
                offsets[i] = reader.readInt();
            }
            return offsets;
        }
        if (tag != 0x00010000 && tag != TAG_OPEN_TYPE && tag != TAG_TRUE)
        {
            throw new InvalidOperationException("Not a TrueType or OpenType font.");
        }
        return new int[] { 0 };
    }

    /**
     * The directory record of a table (tag, checksum, offset, length), or null.
     */
    private static NameRecord findTable(final byte[] data, final int fontOffset, final String tag)
    {
        final BinaryReader reader = new BinaryReader(data);
        reader.getInput().seek(fontOffset + 4);
        final int count = reader.readUnsignedShort();
        reader.getInput().seek(fontOffset + 12);
        for (int i = 0; i < count; i++)
        {
            final NameRecord record = new NameRecord(reader);
            if (tag.equals(record.text))
            {
                return record;
            }
        }
        return null;
    }

    /**
     * The family (1), subfamily (2), full (4) and PostScript (6) names of the 'name' table, by
     * language. Unicode and Windows names are UTF-16; Macintosh Roman names one byte a char.
     */
    private static FontNameTable readNames(final byte[] data, final int fontOffset)
    {
        final FontNameTable names = new FontNameTable();
        final NameRecord table = findTable(data, fontOffset, "name");
        if (table == null)
        {
            return names;
        }
        final BinaryReader reader = new BinaryReader(data);
        final int start = table.encodingId;
        reader.getInput().seek(start);
        reader.readUnsignedShort(); // format
        final int count = reader.readUnsignedShort();
        final int stringOffset = reader.readUnsignedShort();
        for (int i = 0; i < count; i++)
        {
            reader.getInput().seek(start + 6 + i * 12);
            final int platform = reader.readUnsignedShort();
            final int encoding = reader.readUnsignedShort();
            final int language = reader.readUnsignedShort();
            final int nameId = reader.readUnsignedShort();
            final int length = reader.readUnsignedShort();
            final int offset = reader.readUnsignedShort();
            final String value;
            if (platform == 0 || platform == 3)
            {
                value = new String(data, start + stringOffset + offset, length, StandardCharsets.UTF_16BE);
            }
            else if (platform == 1 && encoding == 0)
            {
                value = new String(data, start + stringOffset + offset, length, StandardCharsets.ISO_8859_1);
            }
            else
            {
                continue;
            }
            names.putName(nameId, language, value);
        }
        return names;
    }
}
