package app.codec.ops;

import app.binary.codec.BinaryUtil;
import app.binary.codec.BoxHelper;
import app.binary.codec.PairIo;
import app.codec.frame2.BaseNode2;
import app.codec.frame2.ShapeRecord;
import app.codec.records.TextRecord;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.patch.base.PreviewFilter;
import app.dex.patch.context.Counter;
import app.dex.patch.context.CropState;
import app.dex.util.access.TypeUtil;
import codec.bytes.ByteCodec;
import codec.state.GlyphTable;
import encoding.charset.CodePage;

/**
 * Reads and writes a type 97 record: bounds, graphics mode, the two scales, then an array of
 * 16-bit text entries whose strings and spacing follow the array.
 */
public class ExceptionTableAttributeHandler extends PreviewFilter {
    /** Size of one text entry: reference point, count, text offset, options, box, spacing offset. */
    private static final int ENTRY_SIZE = 40;

    @Override
    public boolean readState(BaseNode2[] nodes, BinaryReader reader, CropState state) {
        long start = reader.getBaseStream().getPosition() - 8L;
        ShapeRecord node = new ShapeRecord(nodes[0]);
        node.writeHandle(BoxHelper.readBox(reader));
        node.setKind(reader.readInt32());
        node.setScale(reader.readFloat());
        node.setWeight(reader.readFloat());
        node.setParts(readTexts(reader, start, 2));
        nodes[0] = node;
        return true;
    }

    @Override
    public void applyState(BaseNode2 current, BinaryWriter writer, Counter state) {
        ShapeRecord node = TypeUtil.cast(current, ShapeRecord.class);
        BoxHelper.writeBox(writer, node.getHandle());
        writer.writeInt32(node.getKind());
        writer.writeFloat(node.getScale());
        writer.writeFloat(node.getWeight());
        writeTexts(writer, node.getParts(), 2);
    }

    /**
     * Reads the entry count and the entries; each entry's text and spacing are found through its
     * offsets from the record start, so the next entry is read right after the previous one.
     */
    static GlyphTable[] readTexts(BinaryReader reader, long start, int charSize) {
        int count = reader.readInt32();
        if (count < 0 || count > Integer.MAX_VALUE / ENTRY_SIZE) {
            throw new IllegalArgumentException("Invalid text entry count: " + count);
        }
        GlyphTable[] parts = new GlyphTable[count];
        TextRecord text = new TextRecord(start, charSize);
        for (int i = 0; i < count; i++) {
            long entry = reader.getBaseStream().getPosition();
            parts[i] = text.readText(reader);
            reader.getBaseStream().seek(entry + ENTRY_SIZE, 0);
        }
        return parts;
    }

    /**
     * Writes the entry count and all entries, then each entry's text and spacing, each block
     * aligned to 4 bytes. Offsets count from the record start, 8 bytes before the writer's start.
     */
    static void writeTexts(BinaryWriter writer, GlyphTable[] parts, int charSize) {
        if (parts == null) {
            parts = new GlyphTable[0];
        }
        CodePage codePage = charSize == 1 ? CodePage.getASCII() : CodePage.getUTF16LE();
        writer.writeInt32(parts.length);
        byte[][] texts = new byte[parts.length][];
        byte[][] spacings = new byte[parts.length][];
        int[] textOffsets = new int[parts.length];
        int[] spacingOffsets = new int[parts.length];
        int next = (int) writer.getBaseStream().getPosition() + 8 + ENTRY_SIZE * parts.length;
        for (int i = 0; i < parts.length; i++) {
            GlyphTable part = parts[i];
            part.setCount(part.getText() == null ? 0 : part.getText().length());
            texts[i] = codePage.encodeString(part.getText());
            next += BinaryUtil.paddingFor(next, 4);
            textOffsets[i] = next;
            next += texts[i].length;
            int[] indices = part.getIndices();
            if (indices != null && indices.length > 0) {
                // With option 8192 the spacing block is twice as long, as TextRecord reads it.
                int length = (part.getFlags() & 8192) == 8192 ? part.getCount() << 3 : part.getCount() << 2;
                spacings[i] = new byte[length];
                for (int k = 0; k < indices.length && (k << 2) < length; k++) {
                    ByteCodec.littleEndian.writeInt32(indices[k], spacings[i], k << 2);
                }
                next += BinaryUtil.paddingFor(next, 4);
                spacingOffsets[i] = next;
                next += length;
            }
        }
        for (int i = 0; i < parts.length; i++) {
            GlyphTable part = parts[i];
            PairIo.writePair(writer, part.getPair());
            writer.writeInt32(part.getCount());
            writer.writeInt32(textOffsets[i]);
            writer.writeInt32(part.getFlags());
            BoxHelper.writeBox(writer, part.getBox());
            writer.writeInt32(spacingOffsets[i]);
        }
        for (int i = 0; i < parts.length; i++) {
            padTo(writer, textOffsets[i]);
            writer.writeBytesRange(texts[i], 0, texts[i].length);
            if (spacings[i] != null) {
                padTo(writer, spacingOffsets[i]);
                writer.writeBytesRange(spacings[i], 0, spacings[i].length);
            }
        }
    }

    private static void padTo(BinaryWriter writer, int offset) {
        while (writer.getBaseStream().getPosition() + 8 < offset) {
            writer.writeByte((byte) 0);
        }
    }
}
