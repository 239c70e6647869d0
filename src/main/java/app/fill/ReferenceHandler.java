package app.fill;

import image.codec.blocks.BlockVisitor;
import app.serial.context.TypeContext;
import app.pdf.model2.PdfRecord;

/**
 * A reference handler.
 */
public class ReferenceHandler implements BlockVisitor<PdfRecord> {
    /**
     * Reads a reference type record from the given TypeContext.
     */
    private static void readReference(TypeContext Context, PdfRecord Lookup) {
        // Read the index of the referenced slot
        final int LookupId = Context.getFactory().readUInt16() & 0xFFFF;
        // Two bits follow the 16-bit slot index and are skipped. The mask keeps the index in
        // 0..65535.
        Context.getReflector().skipBits(2L, 1);
        // Add the referenced slot entry to the record
        Lookup.addEntry(Context.getBuffer().getPatternSlots().get(LookupId));
    }

    /**
     * Each block 1 reads one more reference, so a record can collect several entries. Other block
     * ids read nothing.
     */
    @Override
    public final void processBlock(TypeContext Settings, PdfRecord Node, byte Block, int Limit) {
        if (Block == 1) {
            readReference(Settings, Node);
        }
    }

    @Override
    public final void startBlocks(TypeContext Settings, PdfRecord Node) {
        readReference(Settings, Node);
    }

    @Override
    public final void finishBlock(TypeContext Settings, PdfRecord Node, int Limit) {
        Node.setCount(2);
        Settings.getSettings().finish(Node);
    }
}
