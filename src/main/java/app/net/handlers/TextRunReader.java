/*
 * Decodes a binary text-run block into a RecordList and registers it in the loader root's meshes
 * map. handle picks a layout by loader version: nothing below 500, then separate layouts for
 * 500–599, 600–699, 700–1599 and 1600 and up. Each layout reads per-run Records, resolving label,
 * attachment and sensor references through the root's maps, then reads a per-character attribute
 * array and text bytes that decodeText joins into one string. boundCount caps counts read from the
 * stream before arrays are allocated. applyCharacterStyle fills Records from JSON in the newest
 * layout. Every read and seek advances the one shared reader position, so their order must match
 * the stream exactly.
 */
package app.net.handlers;

import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import app.arrays.dynamic.Blending;
import app.bytes2.ChunkBase;
import app.bytes2.ColorHelper;
import app.codec.exception.DecodeException;
import app.collections.primitive.ByteList;
import app.dex.util.access.TypeUtil;
import encoding.charset.CodePage;
import app.io.streams.AsyncStream;
import app.shape.FeatureConverter;
import json.tree.JsonParser;
import sim.entity.node.Entity2;
import sim.entity.node.Label;
import sim.entity.node.Link;
import sim.entity.node.Link2;
import sim.entity.node.Record;
import sim.entity.node.RecordList;

/**
 * Handles one packet kind; only handle is entered from outside, and the static helpers work on
 * whatever reader position handle has reached.
 */
public class TextRunReader extends PacketHandler {

    // Reads a JSON character style block (UTF-16LE before version 1700, UTF-8 after) into the record.
    private static void applyCharacterStyle(RecordReader source, ArchiveLoader loader, int length, Record target) {
        // The length is capped at the remaining bytes. Before version 1700 the text is UTF-16LE,
        // so an odd cap is lowered by one to avoid splitting a two-byte unit; for example, 7
        // remaining bytes gives a length of 6.
        if (length > source.remaining()) {
            length = (int) source.remaining();
            if (loader.getVersion() < 1700 && (length & 1) != 0) {
                length--;
            }
        }

        // A negative length read from the stream becomes 0 so the array allocation below cannot
        // throw.
        if (length < 0) {
            length = 0;
        }

        byte[] data = new byte[length];
        // When nothing is read, the method returns before the Link2 and Link objects are created,
        // so the record keeps whatever link and type it already had.
        if (source.readInto(data, 0, length) == 0L) {
            return;
        }

        String text = (loader.getVersion() < 1700 ? CodePage.getUTF16LE() : CodePage.getUTF8()).decodeBytes(data);
        JsonParser parser = new JsonParser(text);

        // The link and type holders are created before the "character" check, so a block without
        // that key still leaves both non-null for the outline and fill sections that write through
        // them.
        if (target.getLink() == null) {
            target.setLink(new Link2());
        }
        if (target.getType() == null) {
            target.setType(new Link());
        }

        if (!parser.hasPath("character")) {
            return;
        }

        // Missing or unparsable numbers default to 0. Size is divided by 254000 before the pixel
        // conversion, so a size of 508000 passes 2.0 to toPixels. Weight is stored as the record's
        // count.
        if (parser.hasPath("character.latin")) {
            target.setName(parser.getValue("character.latin.font"));
            int charset = FeatureConverter.parseIntOrDefault(parser.getValue("character.latin.charset"), 0);
            int size = FeatureConverter.parseIntOrDefault(parser.getValue("character.latin.size"), 0);
            int weight = FeatureConverter.parseIntOrDefault(parser.getValue("character.latin.weight"), 0);
            target.setScore(FeatureConverter.toPixels(((double) size) / 254000D));
            target.setCount(weight);
        }

        String paragraphJustify = Blending.EMPTY;

        // The outline sets code 0 and stores width/254000 as the ratio. It then parses the colour
        // and resolves that colour's width against the loader's colour profiles.
        if (parser.hasPath("character.outline")) {
            target.getLink().setCode((short) 0);
            int width = FeatureConverter.parseIntOrDefault(parser.getValue("character.outline.width"), 0);
            target.getLink().setRatio(((double) width) / 254000D);
            String outlineColor = parser.getValue("character.outline.color");
            target.getLink().setSource(ColorHelper.parseColor(outlineColor));
            target.getLink().getSource().setWidth(ChunkBase.resolveWidth(target.getLink().getSource(), loader.getColorProfiles()));
        }

        // The fill type becomes the type's code. The primary colour's width is always resolved,
        // while the secondary colour's width is resolved only when parseColor returns non-null.
        if (parser.hasPath("character.fill")) {
            int primaryColorIndex = FeatureConverter.parseIntOrDefault(parser.getValue("character.fill.type"), 0);
            target.getType().setCode((short) primaryColorIndex);
            String primaryColor = parser.getValue("character.fill.primaryColor");
            target.getType().setRight(ColorHelper.parseColor(primaryColor));
            target.getType().getRight().setWidth(ChunkBase.resolveWidth(target.getType().getRight(), loader.getColorProfiles()));
            String secondaryColor = parser.getValue("character.fill.secondaryColor");
            target.getType().setLeft(ColorHelper.parseColor(secondaryColor));
            if (target.getType().getLeft() != null) {
                target.getType().getLeft().setWidth(ChunkBase.resolveWidth(target.getType().getLeft(), loader.getColorProfiles()));
            }
        }

        if (parser.hasPath("character.paragraph")) {
            paragraphJustify = parser.getValue("character.paragraph.justify");
            int justifyField = FeatureConverter.parseIntOrDefault(paragraphJustify, 0);
        }
    }

    // Limits a count read from the stream to the range [0, limit].
    private static int boundCount(int count, long limit) {
        // Negative counts become 0 and larger counts are cut to limit. For example, a count of 500
        // with a limit of 120 returns 120. Callers pass remaining bytes divided by the entry size,
        // so array sizes stay within what the stream could still supply.
        if (count < 0) {
            return 0;
        }
        return count > limit ? (int) limit : count;
    }

    // Splits the text into runs by attribute; an odd attribute marks a two-byte UTF-16LE run, otherwise ASCII.
    private static String decodeText(byte[] textBytes, byte[] attributes) {
        // segmentAttributes starts at 0, so leading characters with attribute 0 join the first
        // segment without an empty flush.
        ByteList segmentBytes = new ByteList();
        int segmentAttributes = 0;
        int offset = 0;
        String result = Blending.EMPTY;

        // There is one attribute per character, not per byte, and the loop stops at the end of
        // either array. For example, attributes [0,1] with bytes [0x41,0x42,0x00] give "A" as
        // ASCII, then [0x42,0x00] as UTF-16LE "B", so the result is "AB".
        for (int i = 0; i < attributes.length && offset < textBytes.length; i++) {
            int attribute = attributes[i] & 0xFF;
            // Only a change of attribute flushes the collected bytes, decoded as UTF-16LE when the
            // old attribute is odd and as ASCII otherwise.
            if (attribute != (segmentAttributes & 0xFF)) {
                String segmentText = Blending.EMPTY;
                if (segmentBytes.size() > 0) {
                    segmentText = Blending.concatStrings(segmentText, ((segmentAttributes & 0xFF & 1) != 0) ? CodePage.getUTF16LE().decodeBytes(segmentBytes.toArray()) : CodePage.getASCII().decodeBytes(segmentBytes.toArray()));
                }
                result = Blending.concatStrings(result, segmentText);
                segmentBytes.growth();
                segmentAttributes = attributes[i];
            }

            segmentBytes.writeByte(textBytes[offset]);
            // An odd attribute takes a second byte only when one exists, so a lone final byte is
            // decoded by itself.
            if ((segmentAttributes & 0xFF & 1) != 0 && offset + 1 < textBytes.length) {
                offset++;
                segmentBytes.writeByte(textBytes[offset]);
            }
            offset++;
        }

        String finalText = Blending.EMPTY;
        // The last segment never meets a changing attribute, so it is flushed here after the loop.
        if (segmentBytes.size() > 0) {
            finalText = Blending.concatStrings(finalText, ((segmentAttributes & 0xFF & 1) != 0) ? CodePage.getUTF16LE().decodeBytes(segmentBytes.toArray()) : CodePage.getASCII().decodeBytes(segmentBytes.toArray()));
        }
        result = Blending.concatStrings(result, finalText);
        return Blending.replaceValue(result, "\r", "\r\n");
    }

    @Override
    public void handle(RecordReader reader, ArchiveLoader loader, Entity2 target, int code) {
        // A target that is not a RecordList is ignored, as are files whose version is below 500.
        final RecordList recordList = TypeUtil.cast(target, RecordList.class);
        if (recordList == null) {
            return;
        }

        if (loader.getVersion() < 500) {
            return;
        }

        if (loader.getVersion() < 600) {
            // Layout 500–599: skip 4, read the mesh key, skip 4 and a short, then read the record
            // count capped by the remaining bytes.
            reader.getSource().seek(4L, 1);

            int something = reader.readShort();
            reader.getSource().seek(4L, 1);
            reader.readShort();
            int totalRecords = boundCount(reader.readShort(), reader.remaining());

            String text = Blending.EMPTY;

            Record[] records = new Record[totalRecords];
            for (int i = 0; i < totalRecords; i++) {
                // Each record needs at least 34 bytes. When fewer remain the loop stops and the
                // later array slots stay null.
                if (reader.remaining() < 34) {
                    break;
                }

                Record record = new Record();
                // Flag bits: 1 is a one-byte label index, 4 is a density-scaled score, 16 is an
                // attachment id and 32 is a sensor id. When a bit is clear, a seek skips that
                // field's space.
                int flags1 = reader.readByte() & 0xFF;
                reader.getSource().seek(1L, 1);

                if ((flags1 & 1) != 0) {
                    short recordLabelIndex = (short) (reader.readByte() & 0xFF);

                    // A label index that is not in the root's map leaves the record's name unset.
                    if (loader.getRoot().getLabels().containsKey((int) recordLabelIndex)) {
                        Label label = loader.getRoot().getLabels().get((int) recordLabelIndex);
                        record.setName(label.getText());
                        label.getStyle();
                    }

                    reader.readByte();
                } else {
                    reader.getSource().seek(2L, 1);
                }

                reader.getSource().seek(6L, 1);

                if ((flags1 & 4) != 0) {
                    record.setScore(reader.readScaled(loader.getDensity()));
                } else {
                    reader.getSource().seek(2L, 1);
                }

                reader.getSource().seek(2L, 1);

                if ((flags1 & 16) != 0) {
                    int typeId = reader.readInt();
                    if (loader.getRoot().getAttachments().containsKey(typeId)) {
                        record.setType(loader.getRoot().getAttachments().get(typeId));
                    }
                } else {
                    reader.getSource().seek(4L, 1);
                }

                if ((flags1 & 32) != 0) {
                    int linkId = reader.readInt();
                    if (loader.getRoot().getSensors().containsKey(linkId)) {
                        record.setLink(loader.getRoot().getSensors().get(linkId));
                    }
                } else {
                    reader.getSource().seek(4L, 1);
                }

                reader.getSource().seek(14L, 1);

                if (i < records.length) {
                    records[i] = record;
                }
            }

            // Each character entry takes 8 bytes: 4 skipped, the text byte, 1 skipped, then a
            // short shifted right by 3. The count is capped at remaining/8, so 80 remaining bytes
            // allow at most 10 entries.
            int dataChunkCount = boundCount(reader.readShort(), reader.remaining() / 8L);

            byte[] textData = new byte[dataChunkCount];
            byte[] attributesData = new byte[dataChunkCount];
            for (int i = 0; i < dataChunkCount; i++) {
                reader.getSource().seek(4L, 1);
                textData[i] = (byte) (reader.readByte() & 0xFF);
                reader.getSource().seek(1L, 1);
                attributesData[i] = (byte) (reader.readShort() >> 3);
            }

            // This layout decodes the text bytes directly as UTF-8, one byte per entry, without
            // decodeText.
            text = CodePage.getUTF8().decodeBytes(textData);

            recordList.setIndex(something);
            recordList.setLabel(text);
            recordList.setRecords(records);
            // The list is stored under the short read after the first 4 skipped bytes.
            loader.getRoot().getMeshes().put(something, recordList);
            return;
        }

        if (loader.getVersion() < 700) {

            // Layout 600–699: the first int decides whether 8 more header bytes follow, and the
            // int after 32 skipped bytes is the mesh key.
            int v3 = reader.readInt();
            reader.getSource().seek(32L, 1);
            int recordChunk = reader.readInt();
            reader.getSource().seek(48L, 1);
            reader.getSource().seek(4L, 1);

            if (v3 == 0) {
                reader.getSource().seek(8L, 1);
            }

            reader.readInt();

            int totalRecords = boundCount(reader.readInt(), reader.remaining());

            Record[] records = new Record[totalRecords];
            for (int i = 0; i < totalRecords; i++) {
                // Each record needs at least 58 bytes here, or the loop stops.
                if (reader.remaining() < 58) {
                    break;
                }

                Record record = new Record();
                int flags1 = reader.readByte() & 0xFF;
                reader.getSource().seek(3L, 1);

                if ((flags1 & 1) != 0) {
                    // This layout uses a two-byte label index followed by another short. An absent
                    // label skips the same 4 bytes.
                    short recordLabelIndex = reader.readShort();

                    if (loader.getRoot().getLabels().containsKey((int) recordLabelIndex)) {
                        Label label = loader.getRoot().getLabels().get((int) recordLabelIndex);
                        record.setName(label.getText());
                        label.getStyle();
                    }

                    reader.readShort();
                } else {
                    reader.getSource().seek(4L, 1);
                }

                reader.getSource().seek(4L, 1);

                if ((flags1 & 4) != 0) {
                    record.setScore(reader.readScaled(loader.getDensity()));
                } else {
                    reader.getSource().seek(4L, 1);
                }

                reader.getSource().seek(44L, 1);

                // Unlike the 500 layout, attachment and sensor ids take space only when their bits
                // are set, so record length varies with the flags.
                if ((flags1 & 16) != 0) {
                    int typeId = reader.readInt();
                    if (loader.getRoot().getAttachments().containsKey(typeId)) {
                        record.setType(loader.getRoot().getAttachments().get(typeId));
                    }
                }

                if ((flags1 & 32) != 0) {
                    int linkId = reader.readInt();
                    if (loader.getRoot().getSensors().containsKey(linkId)) {
                        record.setLink(loader.getRoot().getSensors().get(linkId));
                    }
                }

                if (i < records.length) {
                    records[i] = record;
                }
            }

            // Each entry takes 12 bytes. The attribute byte is shifted left by one, so its low bit
            // is always 0 and decodeText reads every character as a single ASCII byte; for
            // example, 3 becomes 6.
            int dataChunkCount = boundCount(reader.readInt(), reader.remaining() / 12L);

            byte[] textData = new byte[dataChunkCount];
            byte[] attributesData = new byte[dataChunkCount];
            for (int i = 0; i < dataChunkCount; i++) {
                reader.getSource().seek(4L, 1);
                textData[i] = (byte) (reader.readByte() & 0xFF);
                reader.getSource().seek(5L, 1);
                attributesData[i] = (byte) ((reader.readByte() & 0xFF) << 1);
            }

            String text = decodeText(textData, attributesData);

            recordList.setIndex(recordChunk);
            recordList.setLabel(text);
            recordList.setRecords(records);
            loader.getRoot().getMeshes().put(recordChunk, recordList);

            return;
        }

        if (loader.getVersion() < 1600) {
            AsyncStream source = reader.getSource();
            // Layout 700–1599: the header skip is 37 bytes from version 1500 and 36 before it.
            // Before 800, a nonzero int brings 32 extra bytes and 4 more always follow.
            source.seek((loader.getVersion() >= 1500 ? 37L : 36L), 1);

            if (reader.readInt() != 0 && loader.getVersion() < 800) {
                source.seek(32L, 1);
            }

            if (loader.getVersion() < 800) {
                source.seek(4L, 1);
            }

            int index = reader.readInt();
            source.seek(48L, 1);

            // From version 800, a nonzero int is followed by a 32-byte block, with 8 more bytes
            // from version 1300.
            if (loader.getVersion() >= 800) {
                if (reader.readInt() != 0) {
                    source.seek(32L, 1);

                    if (loader.getVersion() >= 1300) {
                        source.seek(8L, 1);
                    }
                }
            }

            if (loader.getVersion() >= 1500) {
                source.seek(12L, 1);
            }

            // With marks there is exactly one list. Without them, version-dependent padding
            // precedes an explicit list count. Version 800 itself gets the 4-byte skip but not the
            // 2-byte one.
            boolean hasMarks = reader.readInt() != 0;

            int outerCount;
            if (!hasMarks) {
                if (loader.getVersion() >= 800) {
                    source.seek(4L, 1);
                }

                if (loader.getVersion() > 800) {
                    source.seek(2L, 1);
                }

                if (loader.getVersion() >= 1400) {
                    source.seek(2L, 1);
                }

                source.seek(24L, 1);

                if (loader.getVersion() < 800) {
                    source.seek(8L, 1);
                }

                outerCount = reader.readInt();
            } else {
                outerCount = 1;
            }

            for (int i = 0; i < outerCount; i++) {
                // Each list needs 14 bytes to start. Its header is an int, one extra byte only
                // from 1300 when marks are set, one byte, then a record count.
                if (reader.remaining() < 14) {
                    break;
                }

                reader.readInt();

                if (loader.getVersion() >= 1300 && hasMarks) {
                    source.seek(1L, 1);
                }

                source.seek(1L, 1);

                int recordCount = boundCount(reader.readInt(), reader.remaining());
                Record[] records = new Record[recordCount];

                for (int j = 0; j < recordCount; j++) {
                    if (reader.remaining() < 3) {
                        break;
                    }

                    // Each record starts with three mark bytes, plus a fourth flag byte from
                    // version 800. Before 800, flags2 is 0, so its optional fields never appear.
                    byte firstMark = reader.readByte();
                    reader.readByte();
                    byte secondMark = reader.readByte();
                    byte flagByte2 = (loader.getVersion() >= 800 ? reader.readByte() : 0);

                    Record record = new Record();

                    // Bits of secondMark: 1 is a label, 4 is a score, 64 is an attachment id
                    // (followed by 48 bytes from 1500) and 128 is a sensor id. Bits 2, 8, 16 and
                    // 32 each skip 4 bytes.
                    int flags1 = secondMark & 0xFF;
                    if ((flags1 & 1) != 0) {
                        short recordLabelIndex = reader.readShort();

                        if (loader.getRoot().getLabels().containsKey((int) recordLabelIndex)) {
                            Label label = loader.getRoot().getLabels().get((int) recordLabelIndex);
                            record.setName(label.getText());
                            label.getStyle();
                        }

                        reader.readShort();
                    }

                    if ((flags1 & 2) != 0) {
                        source.seek(4L, 1);
                    }

                    if ((flags1 & 4) != 0) {
                        record.setScore(reader.readScaled(loader.getDensity()));
                    }

                    if ((flags1 & 8) != 0) {
                        source.seek(4L, 1);
                    }

                    if ((flags1 & 16) != 0) {
                        source.seek(4L, 1);
                    }

                    if ((flags1 & 32) != 0) {
                        source.seek(4L, 1);
                    }

                    if ((flags1 & 64) != 0) {
                        int typeId = reader.readInt();
                        if (loader.getRoot().getAttachments().containsKey(typeId)) {
                            record.setType(loader.getRoot().getAttachments().get(typeId));
                        }

                        if (loader.getVersion() >= 1500) {
                            source.seek(48L, 1);
                        }
                    }

                    if ((flags1 & 128) != 0) {
                        int linkId = reader.readInt();
                        if (loader.getRoot().getSensors().containsKey(linkId)) {
                            record.setLink(loader.getRoot().getSensors().get(linkId));
                        }
                    }

                    int flags2 = flagByte2 & 0xFF;
                    // From version 1300, flags2 bit 8 carries a length in two-byte units, so 5
                    // skips 10 bytes. Earlier versions skip 4 bytes.
                    if ((flags2 & 8) != 0) {
                        if (loader.getVersion() >= 1300) {
                            source.seek(reader.readInt() << 1, 1);
                        } else {
                            source.seek(4L, 1);
                        }
                    }

                    // Because && short-circuits, the extra byte is read only when bit 32 is set,
                    // and a nonzero byte brings 52 more bytes.
                    if ((flags2 & 32) != 0 && (reader.readByte() & 0xFF) != 0) {
                        source.seek(52L, 1);
                    }

                    // A first mark of 2 adds a 48-byte block from version 1300.
                    if ((firstMark & 0xFF) == 2 && loader.getVersion() >= 1300) {
                        source.seek(48L, 1);
                    }

                    records[j] = record;
                }

                int dataChunkCount = reader.readInt();
                // Attribute entries are 8 bytes from version 1200 and 4 bytes before it, and the
                // count is capped by remaining bytes divided by that size.
                int typeSize = (loader.getVersion() >= 1200 ? 8 : 4);

                dataChunkCount = boundCount(dataChunkCount, reader.remaining() / typeSize);

                byte[] dataValues = new byte[dataChunkCount];
                for (int j = 0; j < dataChunkCount; j++) {
                    long value;
                    if (loader.getVersion() >= 1200) {
                        value = (reader.readRawLong() & 0xFFFFFFFFL);
                    } else {
                        value = reader.readInt();
                    }

                    // The attribute is bits 16 and up ORed with the low bit, cut to a byte. For
                    // example, 0x00030001 gives 3, which is odd and so a UTF-16LE run, and
                    // 0x00020000 gives 2, an ASCII run.
                    dataValues[j] = (byte) ((value >> 16L) | (value & 1L));
                }

                // From version 1200 the text byte count is stored explicitly; before that it
                // equals the entry count. A negative count, a count past the remaining bytes, or a
                // short read throws DecodeException.
                int textByteCount = (loader.getVersion() >= 1200 ? reader.readInt() : dataChunkCount);
                if (textByteCount < 0 || textByteCount > reader.remaining()) {
                    throw new DecodeException("Readed bytes not equal actual bytes");
                }

                byte[] textBytes = new byte[textByteCount];
                if (reader.readInto(textBytes, 0, textByteCount) != textByteCount) {
                    throw new DecodeException("Readed bytes not equal actual bytes");
                }

                String text = decodeText(textBytes, dataValues);
                // One byte after each list's text is skipped before the next list starts.
                source.seek(1L, 1);

                // The first list fills the target, and each later list is a new RecordList. Every
                // list is put under the same index.
                RecordList targetList = (i == 0 ? recordList : new RecordList());
                targetList.setIndex(index);
                targetList.setLabel(text);
                targetList.setRecords(records);

                loader.getRoot().getMeshes().put(index, targetList);
            }

            return;
        }

        // Layout 1600 and up: an int that picks the header form, 41 skipped bytes, then the mesh
        // key and 48 skipped bytes.
        int index = reader.readInt();
        reader.getSource().seek(41L, 1);

        int recordChunk = reader.readInt();
        reader.getSource().seek(48L, 1);

        // With index 0 a length-prefixed block is skipped. Before version 1700 the length counts
        // two-byte units, so 10 skips 20+4 bytes. Otherwise, a flag of 1 skips 48 bytes in twelve
        // 4-byte seeks and any other value skips 8, then 4 more follow.
        if (index == 0) {
            reader.getSource().seek(28L, 1);

            int offset = reader.readInt();
            if (loader.getVersion() < 1700) {
                offset <<= 1;
            }

            reader.getSource().seek(offset + 4, 1);
        } else {
            int flag = reader.readInt();
            if (flag == 1) {
                for (int i = 0; i < 12; i++) {
                    reader.getSource().seek(4L, 1);
                }
            } else {
                reader.getSource().seek(8L, 1);
            }

            reader.getSource().seek(4L, 1);
        }

        reader.readInt();

        // Nonzero index headers carry one extra byte before the common byte.
        if (index != 0) {
            reader.getSource().seek(1L, 1);
        }
        reader.getSource().seek(1L, 1);

        // The style block length is doubled before version 1700 because that text is UTF-16LE and
        // the length counts characters.
        int recordDataLength = reader.readInt();
        if (loader.getVersion() < 1700) {
            recordDataLength <<= 1;
        }

        // Every slot below holds this same Record instance, so styles applied for later entries
        // also show through earlier slots.
        Record repeatedRecord = new Record();

        applyCharacterStyle(reader, loader, recordDataLength, repeatedRecord);

        int repeatCount = boundCount(reader.readInt(), reader.remaining());
        Record[] records = new Record[repeatCount];
        for (int i = 0; i < repeatCount; i++) {
            // Each entry needs at least 17 bytes. Otherwise the loop stops and the later slots
            // stay null.
            if (reader.remaining() < 17) {
                break;
            }

            records[i] = repeatedRecord;

            reader.getSource().seek(4L, 1);
            int flags = reader.readByte() & 0xFF;
            reader.getSource().seek(1L, 1);

            // Flag bit 4 brings a length in two-byte units that is skipped, so 3 skips 6 bytes.
            if ((flags & 4) != 0) {
                int skipBytes = reader.readInt() << 1;
                reader.getSource().seek(skipBytes, 1);
            }

            int styledLength = reader.readInt();
            if (loader.getVersion() < 1700) {
                styledLength <<= 1;
            }

            applyCharacterStyle(reader, loader, styledLength, records[i]);
        }

        // Attributes are 8-byte longs, capped at remaining/8, and only each long's low byte is
        // kept.
        int blockCount = boundCount(reader.readInt(), reader.remaining() / 8L);

        byte[] dataValues = new byte[blockCount];
        for (int i = 0; i < blockCount; i++) {
            dataValues[i] = (byte) reader.readLong();
        }

        // The text byte count gets the same checks as in the older layout: a negative count, an
        // oversized count or a short read throws DecodeException.
        int textByteCount = reader.readInt();
        if (textByteCount < 0 || textByteCount > reader.remaining()) {
            throw new DecodeException("Readed bytes not equal actual bytes");
        }

        byte[] textData = new byte[textByteCount];
        if (reader.readInto(textData, 0, textByteCount) != textByteCount) {
            throw new DecodeException("Readed bytes not equal actual bytes");
        }

        String text = decodeText(textData, dataValues);

        // Unlike the 700–1599 layout, the key here is the int read after the 41 skipped bytes, not
        // the first int.
        recordList.setIndex(recordChunk);
        recordList.setLabel(text);
        recordList.setRecords(records);
        loader.getRoot().getMeshes().put(recordChunk, recordList);
    }

}
