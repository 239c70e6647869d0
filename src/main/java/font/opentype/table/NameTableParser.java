package font.opentype.table;

import app.array.StringUtil;
import app.collections.dictionary.ChainedDictionary;
import app.files.stream.EndOfStreamException;
import java.util.Iterator;

/**
 * Collects full and PostScript font names from an OpenType 'name' table, keyed by language id.
 */
final class NameTableParser {
    private FontStreamSource source;
    private FontSource result;

    public NameTableParser() {
    }

    private static String readName(FontDataReader reader, long tableOffset, int platformId, int encodingId, int storageOffset, int nameOffset, int length) {
        String name = (String) StringUtil.DEFAULT_NAME;
        platformId &= (int) (65535);
        // Records from other platforms are not read and come back as the default name.
        if ((int) (platformId) == (int) (((PlatformIds) PlatformIds.load()).getMicrosoft())) {
            // The position is saved and restored at the end so the caller's sequential read of
            // name records resumes at the next record.
            long tmp = (long) reader.readPosition();
            String encoding = ((String) "utf-16be");
            // Choose the charset from the platform and encoding ids of the record.
            switch (platformId) {
                case 1:
                    {
                        encoding = ((String) "ISO-8859-1");
                        break;
                    }
                case 2:
                    {
                        {
                            // Encoding id 0 selects ASCII, 1 selects UCS-2, and any higher id
                            // selects Latin-1.
                            encodingId &= (int) (65535);
                            if ((int) (encodingId) == (int) (0)) {
                                encoding = ((String) "us-ascii");
                            }
                        }

                        if ((int) (encodingId) == (int) (1)) {
                            encoding = ((String) "ISO-10646-UCS-2");
                        }

                        if ((int) (encodingId) > (int) (1)) {
                            encoding = ((String) "ISO-8859-1");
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
                        encoding = ((String) "ISO-8859-1");
                    }
            }

            // The string address is the table offset plus the storage offset plus the record
            // offset, all unsigned: 4096 + 78 + 10 = 4184.
            reader.seek((long) (((long) (tableOffset) & (long) (4294967295L)) + (long) ((int) (storageOffset) & (int) (65535)) + (long) nameOffset));
            name = ((String) reader.readString((int) (length), (String) encoding, (boolean) (true)));
            reader.seek((long) tmp);
        }

        return name;
    }

    public final FontSource parse(FontStreamSource source) {
        try {
            {
                this.source = ((FontStreamSource) source);
                FontDataReader reader = ((FontDataReader) new FontDataReader((FontStreamSource) source));
                try {
                    TrueTypeFont4 font = TrueTypeFont4.create();
                    // Reading starts at the source's own offset, which may lie past the start of
                    // the stream.
                    reader.seek((long) this.source.getOffset());
                    font.setExtraTable(reader.readTableDirectoryEntry());
                    ChainedDictionary<Integer, String> names = ((ChainedDictionary<Integer, String>) new ChainedDictionary<Integer, String>());
                    ChainedDictionary<Integer, String> psNames = ((ChainedDictionary<Integer, String>) new ChainedDictionary<Integer, String>());
                    {
                        int tableIndex = (int) 0;
                        for (; (int) (tableIndex) < (int) (((int) (font.getExtraTable().getStartGlyph()) & (int) (65535))); tableIndex++) {
                            String tag = ((String) reader.readTag((int) (4)));
                            // Each table record holds a tag, checksum, offset and length; only the
                            // offset is kept.
                            reader.readUInt32();
                            long offset = (long) reader.readUInt32();
                            reader.readUInt32();
                            // Only the 'name' table is read; every other record is skipped.
                            if (!(boolean) ("name".equals((Object) StringUtil.trim((String) StringUtil.pad((String) tag))))) {
                                continue;
                            }

                            reader.seek((long) ((long) offset & (long) 4294967295L));
                            {
                                // The table format is read only to advance past it.
                                reader.readUInt16();
                            }
                            int count = (int) reader.readUInt16();
                            int storageOffset = (int) reader.readUInt16();
                            int tmp = (int) 0;
                            for (; (int) (tmp) < (int) (((int) (count) & (int) (65535))); tmp++) {
                                int platformId = (int) reader.readUInt16();
                                int encodingId = (int) reader.readUInt16();
                                int languageId = (int) reader.readUInt16();
                                int nameId = (int) reader.readUInt16();
                                int length = (int) ((int) reader.readUInt16() & (int) (65535));
                                int nameOffset = (int) ((int) reader.readUInt16() & (int) (65535));
                                // Name id 4 is the full font name, 6 the PostScript name.
                                if ((int) (nameId) == (int) (4)) {
                                    String tmpName = ((String) NameTableParser.readName((FontDataReader) reader, (long) offset, (int) (platformId), (int) (encodingId), (int) (storageOffset), (int) (nameOffset), (int) (length)));
                                    // The first non-default name for each language id wins; later
                                    // records for that language are ignored.
                                    if (!StringUtil.isDefault((String) tmpName, (String) StringUtil.DEFAULT_NAME) && !names.containsKey(languageId)) {
                                        names.put(languageId, (String) tmpName);
                                    }
                                } else if ((int) (nameId) == (int) (6)) {
                                    String tmpName = ((String) NameTableParser.readName((FontDataReader) reader, (long) offset, (int) (platformId), (int) (encodingId), (int) (storageOffset), (int) (nameOffset), (int) (length)));
                                    if (!StringUtil.isDefault((String) tmpName, (String) StringUtil.DEFAULT_NAME) && !psNames.containsKey(languageId)) {
                                        psNames.put(languageId, (String) tmpName);
                                    }
                                }
                            }

                            // Stops after the first name table, because the reader no longer sits
                            // at the next directory record.
                            break;
                        }

                    }
                    NameTable fullNames = ((NameTable) new NameTable());
                    NameTable psNamesTable = ((NameTable) new NameTable());
                    {
                        Iterator<Integer> iter = ((Iterator<Integer>) names.keys().iterator());
                        for (; iter.hasNext(); ) {
                            int id = (int) ((int) iter.next());
                            fullNames.addName((String) names.get(id), (int) ((int) (id) & (int) (65535)));
                        }

                        iter = ((Iterator<Integer>) psNames.keys().iterator());
                        for (; iter.hasNext(); ) {
                            int id = (int) ((int) iter.next());
                            psNamesTable.addName((String) psNames.get(id), (int) ((int) (id) & (int) (65535)));
                        }

                    }
                    this.result = ((FontSource) new FontSource(fullNames, psNamesTable, (int) (0), new LocatedName(this.source)));
                } finally {
                    reader.dispose();
                }

                return this.result;
            }
        } catch (EndOfStreamException ex) {
            // A truncated stream is tolerated only when the version is 1. The method then returns
            // whatever result holds, which is null if no earlier parse on this instance finished.
            if ((int) ((int) ((PlatformIds) PlatformIds.load()).getVersion()) != (int) (1)) {
                throw (RuntimeException) new FontException((String) "Unexpected font parsing exception", ex);
            }
        } catch (InvalidFontException fe) {
            throw (InvalidFontException) fe;
        } catch (RuntimeException e) {
            throw (RuntimeException) new FontException((String) "Unexpected font parsing exception", (RuntimeException) e);
        }

        return this.result;
    }

}
