/*
 * Reads a 16-bit fill type code, picks a visitor for it, and hands the following PdfRecord blocks
 * to that visitor through processBlocksOf. The code is read once in startBlocks and again for each
 * block 1, while block 2 reads a rectangle into the settings bounds instead. Types 11 and 6 throw
 * NotSupportedException.
 */
package app.fill;

import lib.common.geometry.Bounds;
import image.codec.blocks.BlockReadHelper;
import image.codec.blocks.BlockVisitor;
import app.serial.context.TypeContext;
import app.exceptions.NotSupportedException;
import app.pdf.model2.PdfRecord;

/**
 * FillTypeHandler is a class that handles the fill types of graphic records.
 */
public class FillTypeHandler extends BlockReadHelper implements BlockVisitor<Object> {
    /**
     * Reads a fill handler from the given TypeContext.
     */
    private void readFillHandler(TypeContext Settings) {
        BlockVisitor<PdfRecord> Visitor;
        // Codes 7 and 8 both map to FormatRecordHandler(5). PaintHandler's argument (6 or 7) later
        // becomes the record count and chooses a brush or a font lookup.
        switch (Settings.getFactory().readUInt16()) {
            case 9:
                Visitor = new PaintHandler(6);
                break;
            case 10:
                Visitor = new PaintHandler(7);
                break;
            case 7:
                Visitor = new FormatRecordHandler(5);
                break;
            case 2:
                Visitor = new PathHandler();
                break;
            case 11:
                throw new NotSupportedException("FillType: Texture");
            case 8:
                Visitor = new FormatRecordHandler(5);
                break;
            case 6:
                throw new NotSupportedException("FillType: PostScript");
            case 1:
                Visitor = new ReferenceHandler();
                break;
            default:
                // Any unlisted code, such as 3, returns here, so no PdfRecord blocks are read for
                // it.
                return;
        }
        processBlocksOf(PdfRecord.class, Settings, Visitor, 0);
    }

    @Override
    public final void processBlock(TypeContext Settings, Object Node, byte Block, int Limit) {
        switch (Block) {
            case 2:
                Bounds fillBounds = Settings.getFactory().readRectangle();
                Settings.getSettings().setBounds(fillBounds);
                break;
            case 1:
                readFillHandler(Settings);
                break;
        }
    }

    @Override
    public final void finishBlock(TypeContext Settings, Object Node, int Limit) {
        // No processing needed
    }

    @Override
    public final void startBlocks(TypeContext Settings, Object Node) {
        // The fill type comes first, before any numbered block.
        readFillHandler(Settings);
    }
}
