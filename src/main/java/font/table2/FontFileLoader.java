package font.table2;

import app.geometry.core.BinaryReader;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import font.truetype.cmap.CmapSubtable;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads TrueType and OpenType font files, and collections of them: the names of each font for the
 * fallback cache, and a font with its head, maxp, name, cmap, hmtx, hhea, OS/2 and post tables.
 */
final class FontFileLoader {
    private static final int TAG_COLLECTION = 0x74746366; // 'ttcf'
    private static final int TAG_OPEN_TYPE = 0x4F54544F; // 'OTTO'
    private static final int TAG_TRUE = 0x74727565; // 'true'

    /**
     * One record per full name of every font in the source, each pointing back at the source.
     * Null when the source holds no names.
     */
    FontRecord[] readRecords(GlyphSource source) {
        final byte[] data = readAll(source);
        final List<FontRecord> records = new ArrayList<FontRecord>();
        for (final int offset : fontOffsets(data)) {
            final FontRecord[] names = readNames(data, offset).getFamilyNames();
            if (names == null) {
                continue;
            }
            for (final FontRecord record : names) {
                record.setFont(source);
                records.add(record);
            }
        }
        return records.isEmpty() ? null : records.toArray(new FontRecord[0]);
    }

    /**
     * The font in source whose full name, in any language, is fullName; the first font when none
     * matches.
     */
    OpenTypeFont load(GlyphSource source, String fullName) {
        final byte[] data = readAll(source);
        final int[] offsets = fontOffsets(data);
        int index = 0;
        for (int i = 0; i < offsets.length; i++) {
            boolean found = false;
            for (final String name : readNames(data, offsets[i]).getNameList(4)) {
                found |= name.equals(fullName);
            }
            if (found) {
                index = i;
                break;
            }
        }
        final int offset = offsets[index];
        final OpenTypeFont font = new OpenTypeFont();
        font.setGlyphSource(source);
        font.setFileData(data);
        font.setTableOffset(offset);
        final TableRecord head = findTable(data, offset, "head");
        if (head != null) {
            final HeadTable table = new HeadTable(readerAt(data, head.offset));
            font.setUnitsPerEmValue(table.unitsPerEm);
            font.setStyleFlags((short) table.macStyle);
        }
        final TableRecord maxp = findTable(data, offset, "maxp");
        if (maxp != null) {
            font.setNumGlyphs(new MaxpTable(readerAt(data, maxp.offset)).numGlyphs);
        }
        font.readNameTable(readNames(data, offset));
        final TableRecord cmap = findTable(data, offset, "cmap");
        final TableRecord hhea = findTable(data, offset, "hhea");
        final TableRecord hmtx = findTable(data, offset, "hmtx");
        if (cmap != null && hhea != null && hmtx != null) {
            final CmapTable table = new CmapTable(readerAt(data, cmap.offset));
            font.setCmapTable(table);
            // numberOfHMetrics is the last field of hhea, at offset 34
            final int metrics = readerAt(data, hhea.offset + 34).readUInt16();
            final CmapSubtable best = table.getBestSubtable();
            if (best != null) {
                font.setCmap(best.buildCharMap(new HorizontalMetricsTable(readerAt(data, hmtx.offset), metrics, font.getNumGlyphs())));
            }
        }
        if (hhea != null) {
            // ascender, descender and line gap follow the version; the descent is kept positive
            final BinaryReader reader = readerAt(data, hhea.offset + 4);
            final int ascender = reader.readShort();
            final int descender = reader.readShort();
            final int lineGap = reader.readShort();
            font.setAscentValue(ascender);
            font.setDescentValue(-descender);
            font.setLineGap(lineGap);
            font.setLineSpacing(ascender - descender + lineGap);
        }
        final TableRecord os2 = findTable(data, offset, "OS/2");
        if (os2 != null) {
            final BinaryReader reader = readerAt(data, os2.offset);
            final int version = reader.readUInt16();
            font.setAverageWidth(reader.readShort());
            font.setWeight(reader.readUInt16());
            // sxHeight and sCapHeight exist from version 2 on
            if (version >= 2 && os2.length >= 90) {
                reader.getStream().setPosition(os2.offset + 86);
                font.setXHeight(reader.readShort());
                font.setCapHeight(reader.readShort());
            }
        }
        final TableRecord post = findTable(data, offset, "post");
        if (post != null) {
            final BinaryReader reader = readerAt(data, post.offset + 8);
            font.setUnderlinePosition(reader.readShort());
            font.setUnderlineThickness(reader.readShort());
        }
        final TableRecord cff = findTable(data, offset, "CFF ");
        if (cff != null) {
            font.markCff(true);
            font.setCidKeyed(new CffFontSubset(new ByteBuffer2(Arrays.copyOfRange(data, cff.offset, cff.offset + cff.length))).hasPrivateDict());
        }
        return font;
    }

    private static byte[] readAll(GlyphSource source) {
        final AsyncStream stream = source.openStream();
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int count;
            while ((count = stream.read(buffer, 0, buffer.length)) > 0) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            stream.dispose();
        }
    }

    private static BinaryReader readerAt(byte[] data, int position) {
        final ByteBuffer2 stream = new ByteBuffer2(data);
        stream.setPosition(position);
        return new BinaryReader(stream);
    }

    /**
     * Start of each font's table directory: several for a collection, else one at 0.
     */
    private static int[] fontOffsets(byte[] data) {
        final BinaryReader reader = readerAt(data, 0);
        final int tag = reader.readInt32();
        if (tag == TAG_COLLECTION) {
            reader.readInt32(); // version
            final int count = reader.readInt32();
            final int[] offsets = new int[count];
            for (int i = 0; i < count; i++) {
                offsets[i] = reader.readInt32();
            }
            return offsets;
        }
        if (tag != 0x00010000 && tag != TAG_OPEN_TYPE && tag != TAG_TRUE) {
            throw new IllegalArgumentException("Not a TrueType or OpenType font.");
        }
        return new int[] { 0 };
    }

    private static TableRecord findTable(byte[] data, int fontOffset, String tag) {
        final BinaryReader reader = readerAt(data, fontOffset + 4);
        final int count = reader.readUInt16();
        reader.getStream().setPosition(fontOffset + 12);
        for (int i = 0; i < count; i++) {
            final TableRecord record = new TableRecord(reader);
            if (tag.equals(record.tag)) {
                return record;
            }
        }
        return null;
    }

    /**
     * The names of the 'name' table by id and language. Unicode and Windows names are UTF-16;
     * Macintosh Roman names one byte a char.
     */
    private static NameTable readNames(byte[] data, int fontOffset) {
        final NameTable names = new NameTable();
        final TableRecord table = findTable(data, fontOffset, "name");
        if (table == null) {
            return names;
        }
        final int start = table.offset;
        final BinaryReader reader = readerAt(data, start + 2);
        final int count = reader.readUInt16();
        final int stringOffset = reader.readUInt16();
        for (int i = 0; i < count; i++) {
            final int platform = reader.readUInt16();
            final int encoding = reader.readUInt16();
            final int language = reader.readUInt16();
            final int nameId = reader.readUInt16();
            final int length = reader.readUInt16();
            final int offset = reader.readUInt16();
            final String value;
            if (platform == 0 || platform == 3) {
                value = new String(data, start + stringOffset + offset, length, StandardCharsets.UTF_16BE);
            } else if (platform == 1 && encoding == 0) {
                value = new String(data, start + stringOffset + offset, length, StandardCharsets.ISO_8859_1);
            } else {
                continue;
            }
            names.addName(nameId, language, value);
        }
        return names;
    }
}
