/*
 * Reads the full font names and PostScript names from a font's name table and wraps them, per
 * language id, in a FontSource. parse walks the table directory until it finds the "name" table.
 * It then scans every name record and keeps the first usable string for each language id, decoding
 * it through readName. End-of-stream, invalid-font and other runtime errors are each handled
 * differently.
 */
package font.opentype.table;

import app.array.StringUtil;
import app.collections.dictionary.ChainedDictionary;
import app.files.stream.EndOfStreamException;
import java.util.Iterator;

final class NameTableParser {
    private FontStreamSource source;
    private FontSource result;

    public NameTableParser() {
    }

    /**
     * Returns StringUtil.DEFAULT_NAME unless the masked platform id equals the value from
     * PlatformIds.load().getMicrosoft(). In that case the charset is chosen from the switch below,
     * the string is read, and the reader position is restored.
     */
    private static String readName(FontDataReader reader, long tableOffset, int platformId, int encodingId, int storageOffset, int nameOffset, int length) {
        String name = StringUtil.DEFAULT_NAME;
        platformId &= 65535;
        if (platformId == PlatformIds.load().getMicrosoft()) {
            // The current position is saved so the caller's record loop can resume right after the
            // record it just read.
            long tmp = reader.readPosition();
            String encoding = "utf-16be";
            // Choose the charset from the platform and encoding ids of the record.
            switch (platformId) {
                case 1:
                    {
                        encoding = "ISO-8859-1";
                        break;
                    }
                case 2:
                    {
                        {
                            encodingId &= 65535;
                            if (encodingId == 0) {
                                encoding = "us-ascii";
                            }
                        }

                        if (encodingId == 1) {
                            encoding = "ISO-10646-UCS-2";
                        }

                        if (encodingId > 1) {
                            encoding = "ISO-8859-1";
                        }

                        break;
                    }
                case 0:
                case 3:
                    {
                        break;
                    }
                default:
                    {
                        encoding = "ISO-8859-1";
                    }
            }

            // The string starts at table offset plus storage offset plus record offset; for
            // example 0x100 + 0x40 + 0x10 = 0x150.
            reader.seek((tableOffset & 4294967295L) + (long) (storageOffset & 65535) + (long) nameOffset);
            name = reader.readString(length, encoding, true);
            reader.seek(tmp);
        }

        return name;
    }

    public final FontSource parse(FontStreamSource source) {
        try {
            {
                this.source = source;
                FontDataReader reader = new FontDataReader(source);
                try {
                    TrueTypeFont4 font = TrueTypeFont4.create();
                    // The directory entry at the source offset supplies the number of table
                    // records that the loop below walks.
                    reader.seek(this.source.getOffset());
                    font.setExtraTable(reader.readTableDirectoryEntry());
                    ChainedDictionary<Integer, String> names = new ChainedDictionary<Integer, String>();
                    ChainedDictionary<Integer, String> psNames = new ChainedDictionary<Integer, String>();
                    {
                        int tableIndex = 0;
                        // Each table record is a 4-byte tag followed by three 32-bit fields, and
                        // only the middle one, the table offset, is kept.
                        for (; tableIndex < (font.getExtraTable().getStartGlyph() & 65535); tableIndex++) {
                            String tag = reader.readTag(4);
                            reader.readUInt32();
                            long offset = reader.readUInt32();
                            reader.readUInt32();
                            // The tag is padded and trimmed before comparison, so trailing spaces
                            // or a short tag still match "name".
                            if (!"name".equals((Object) StringUtil.trim(StringUtil.pad(tag)))) {
                                continue;
                            }

                            reader.seek(offset & 4294967295L);
                            {
                                // The first 16-bit field of the name table header is skipped; only
                                // the record count and storage offset are used.
                                reader.readUInt16();
                            }
                            int count = reader.readUInt16();
                            int storageOffset = reader.readUInt16();
                            int tmp = 0;
                            // Each name record is six 16-bit fields, 12 bytes in all. readName
                            // restores the position, so the next iteration reads the following
                            // record.
                            for (; tmp < (count & 65535); tmp++) {
                                int platformId = reader.readUInt16();
                                int encodingId = reader.readUInt16();
                                int languageId = reader.readUInt16();
                                int nameId = reader.readUInt16();
                                int length = reader.readUInt16() & 65535;
                                int nameOffset = reader.readUInt16() & 65535;
                                // Name id 4 is the full font name, 6 the PostScript name.
                                if (nameId == 4) {
                                    String tmpName = NameTableParser.readName(reader, offset, platformId, encodingId, storageOffset, nameOffset, length);
                                    // Only the first non-default name seen for a language id is
                                    // stored; later records with the same language id are ignored.
                                    if (!StringUtil.isDefault(tmpName, StringUtil.DEFAULT_NAME) && !names.containsKey(languageId)) {
                                        names.put(languageId, tmpName);
                                    }
                                } else if (nameId == 6) {
                                    String tmpName = NameTableParser.readName(reader, offset, platformId, encodingId, storageOffset, nameOffset, length);
                                    if (!StringUtil.isDefault(tmpName, StringUtil.DEFAULT_NAME) && !psNames.containsKey(languageId)) {
                                        psNames.put(languageId, tmpName);
                                    }
                                }
                            }

                            // Scanning stops at the first "name" table, so any later directory
                            // entries are never read.
                            break;
                        }

                    }
                    NameTable fullNames = new NameTable();
                    NameTable psNamesTable = new NameTable();
                    {
                        // The collected names are copied into NameTable objects, with each
                        // language id masked to 16 bits.
                        Iterator<Integer> iter = names.keys().iterator();
                        for (; iter.hasNext(); ) {
                            int id = (int) iter.next();
                            fullNames.addName(names.get(id), id & 65535);
                        }

                        iter = psNames.keys().iterator();
                        for (; iter.hasNext(); ) {
                            int id = (int) iter.next();
                            psNamesTable.addName(psNames.get(id), id & 65535);
                        }

                    }
                    // The result is kept in a field so the end-of-stream path below can still
                    // return it.
                    this.result = new FontSource(fullNames, psNamesTable, 0, new LocatedName(this.source));
                } finally {
                    // The reader is disposed even when parsing throws.
                    reader.dispose();
                }

                return this.result;
            }
        } catch (EndOfStreamException ex) {
            // A truncated stream is wrapped in a FontException unless PlatformIds reports version
            // 1. In that case execution falls through, and the method returns whatever result the
            // field already holds.
            if (PlatformIds.load().getVersion() != 1) {
                throw (RuntimeException) new FontException("Unexpected font parsing exception", ex);
            }
        } catch (InvalidFontException fe) {
            // Invalid-font errors pass through unwrapped, while any other runtime error is wrapped
            // in a FontException.
            throw fe;
        } catch (RuntimeException e) {
            throw (RuntimeException) new FontException("Unexpected font parsing exception", e);
        }

        return this.result;
    }

}
