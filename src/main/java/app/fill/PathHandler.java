package app.fill;

import image.codec.blocks.BlockReadHelper;
import image.codec.blocks.BlockVisitor;
import app.model3.IndexedSlots;
import app.serial.context.TypeContext;
import lib.common.internal.imaging.PrecisionReader;
import app.pdf.model2.PdfRecord;
import app.pdf.model2.StreamInfo;
import app.pdf.model2.ValueEntry;

/**
 * A handler class for reading path records.
 */
public class PathHandler extends BlockReadHelper implements BlockVisitor<PdfRecord> {
    /**
     * Reads a shape from the given TypeContext.
     *
     * @param Settings The TypeContext to read the shape from.
     */
    private void readShape(TypeContext Settings, PdfRecord Node) {
        // Called from startBlocks and for block 2. Each call replaces the item and matrix arrays
        // of the shared StreamInfo rather than appending to them.
        StreamInfo Info = getOrCreateShape(Node);
        PrecisionReader Reader = Settings.getFactory();
        // Read the count of records and check it against the limit
        final int[] Counts = new int[] { Reader.readUInt16() };
        // The count goes in a one-element array so clampToLimit can replace it. The mask then
        // keeps it in 0..65535. A count of 0 leaves both arrays empty and reads nothing more.
        BlockReadHelper.clampToLimit(Settings, Counts, 4);
        final int Count = Counts[0] & 0xFFFF;
        // Initialize the records and matrix array
        Info.setItems(new ValueEntry[Count]);
        Info.setMatrix(new float[Count]);
        // Read the records and store them in the array
        final ValueEntry[] Records = Info.getItems();
        final float[] Matrix = Info.getMatrix();
        final IndexedSlots<ValueEntry> Slots = Settings.getBuffer().getPatternSlots();
        for (int i = 0; i < Count; i++) {
            // Each item is four bytes: a slot id, then a value in hundredths.
            final int Id = Reader.readUInt16();
            final int Value = Reader.readUInt16();
            Records[i] = Slots.get(Id & 0xFFFF);
            // For example, 250 gives 2.5, so entries range from 0 to 655.35.
            Matrix[i] = (float) (Value & 0xFFFF) / 100;
        }
    }

    /**
     * Each fill handler tags the node with its own count before finish: 3 here, 2 for references,
     * and the paint type for paints.
     */
    @Override
    public final void finishBlock(TypeContext Settings, PdfRecord Node, int Limit) {
        Node.setCount(3);
        Settings.getSettings().finish(Node);
    }

    /**
     * Retrieves the StreamInfo object from the given PdfRecord object.
     * If the StreamInfo object doesn't exist, it will be created and set in the PdfRecord object.
     *
     * @param Lookup The PdfRecord object to retrieve or create the StreamInfo object from.
     * @return The retrieved or created StreamInfo object.
     */
    private static StreamInfo getOrCreateShape(PdfRecord Lookup) {
        // The StreamInfo is created only once, so startBlocks and later blocks all fill the same
        // instance.
        StreamInfo Info = Lookup.getInfo();
        if (Info == null) {
            Lookup.setInfo(Info = new StreamInfo());
        }
        return Info;
    }

    /**
     * Block 1 rereads the header and also sets index and order, which startBlocks never reads.
     * Block 2 rereads the items. Other block ids read nothing.
     */
    @Override
    public final void processBlock(TypeContext Settings, PdfRecord Node, byte Block, int Limit) {
        switch (Block) {
            case 2:
                readShape(Settings, Node);
                break;
            case 1:
                StreamInfo Info = getOrCreateShape(Node);
                Info.setType(Settings.getFactory().readUInt16() & 0xFFFF);
                Info.setDepth(Settings.getFactory().readUInt16());
                Info.setCount(Settings.getFactory().readUInt16());
                Info.setRatio(Settings.getFactory().readSingle());
                Info.setOffset(Settings.getFactory().readUInt32());
                Info.setLength(Settings.getFactory().readUInt32());
                Info.setFlags(Settings.getFactory().readUInt16());
                Info.setSize(Settings.getFactory().readUInt16());
                Info.setIndex(Settings.getFactory().readUInt16());
                Info.setOrder(Settings.getFactory().readUInt16());
                break;
        }
    }

    /**
     * Field order follows the stream layout, so moving a read shifts every later field. Unlike
     * block 1, two bits are skipped after the ratio, and the items follow the size directly.
     */
    @Override
    public final void startBlocks(TypeContext Settings, PdfRecord Node) {
        final StreamInfo Info = getOrCreateShape(Node);
        Info.setType(Settings.getFactory().readUInt16() & 0xFFFF);
        Info.setDepth(Settings.getFactory().readUInt16());
        Info.setCount(Settings.getFactory().readUInt16());
        Info.setRatio(Settings.getFactory().readSingle());
        Settings.getReflector().skipBits(2L, 1);
        Info.setOffset(Settings.getFactory().readUInt32());
        Info.setLength(Settings.getFactory().readUInt32());
        Info.setFlags(Settings.getFactory().readUInt16());
        Info.setSize(Settings.getFactory().readUInt16());
        readShape(Settings, Node);
    }
}
