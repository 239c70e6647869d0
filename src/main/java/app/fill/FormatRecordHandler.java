package app.fill;

import image.codec.blocks.BlockVisitor;
import app.serial.context.TypeContext;
import app.pdf.model2.GraphicsState;
import app.pdf.model2.PdfRecord;
import app.pdf.model2.ValueEntry;
import xmp.model.XmpTreeNode;

/**
 * Reads one style record into a PdfRecord and its GraphicsState, then registers the record with
 * its count set to the index given at construction.
 */
public class FormatRecordHandler implements BlockVisitor<PdfRecord> {

  private final int styleIndex;

  public FormatRecordHandler(int styleIndex) {
    this.styleIndex = styleIndex;
  }

  /**
   * Creates and attaches a GraphicsState only when the record has none, so a second read updates
   * the same state instead of replacing it.
   */
  private static GraphicsState obtainStyle(PdfRecord target) {
    GraphicsState current = target.getState();
    boolean needNew = current == null;
    if (needNew) {
      current = new GraphicsState();
      target.setState(current);
    }
    return current;
  }

  /**
   * Only block type 1 is read; other types leave the record untouched. This layout seeks by 3
   * after the font index, which startBlocks does not do.
   */
  @Override
  public final void processBlock(
      TypeContext ctx,
      PdfRecord record,
      byte blockType,
      int blockSize
      ) {
    // Only process blocks of type 1
    if (blockType == 1) 
    {
      // Parse record attributes

      int nDefineIndex    = ctx.getFactory().readUInt16();
      ctx.getReflector().seek(3L, 1);
      int nStartIndex     = ctx.getFactory().readInt();
      int nEndIndex       = ctx.getFactory().readInt();
      // Unsigned 16-bit values in hundredths, so 250 becomes 2.5.
      float nSourceWidth  = (ctx.getFactory().readUInt16() & 0xffff) / 100f;
      float nSourceHeight = (ctx.getFactory().readUInt16() & 0xffff) / 100f;
      float nTargetWidth  = (ctx.getFactory().readUInt16() & 0xffff) / 100f;
      int nRasterWidth    = ctx.getFactory().readUInt16();
      ctx.getReflector().seek(1L, 1);
      // Bit 0x4 selects how the two ints are scaled, bit 0x1 sets blend mode 1 and bit 0x2 sets
      // enabled.
      int nChartMode      = nRasterWidth & 0xffff;
      boolean nLinePercent = (nChartMode & 0x4) > 0;
      // With bit 0x4 set, 5000 becomes 50.0; otherwise 254000 becomes 1.0.
      float nRasterHeight = nLinePercent ? (nStartIndex) / 100f : nStartIndex / 254000f;
      float nImageSize    = nLinePercent ? (nEndIndex) / 100f : nEndIndex / 254000f;
      int nBackIndex      = ctx.getFactory().readUInt16();
      int nPrintIndex     = ctx.getFactory().readUInt16();
      // This value is read and discarded so the position stays aligned with the record layout.
      ctx.getFactory().readUInt16();

      // Update the record with deserialized attributes
      record.setFooter(ctx.getBuffer().getPatternSlots().get(nBackIndex & 0xffff));
      record.setHeader(ctx.getBuffer().getPatternSlots().get(nPrintIndex & 0xffff));

      GraphicsState rec = obtainStyle(record);
      rec.setFont(ctx.getBuffer().getPivotSlots().get(nDefineIndex & 0xffff));
      rec.setOpacity(nSourceWidth);
      rec.setDash(nSourceHeight);
      rec.setLineWidth(nTargetWidth);
      rec.setAlpha(nRasterHeight);
      rec.setMiter(nImageSize);
      rec.setVisible(nLinePercent);
      rec.setBlendMode((nChartMode & 0x1) > 0 ? 1 : 0);
      rec.setEnabled((nChartMode & 0x2) > 0);
    }
  }

  /**
   * Handles the start of a new set of blocks by deserializing the record
   * data.
   *
   * @param ctx the current serialization context
   * @param snapshot the record being processed
   */
  @Override
  public final void startBlocks(TypeContext ctx, PdfRecord snapshot) {
    // Parse record attributes
    int nDefineIndex    = ctx.getFactory().readUInt16();
    int nStartIndex     = ctx.getFactory().readInt();
    int nEndIndex       = ctx.getFactory().readInt();
    float nSourceWidth  = (ctx.getFactory().readUInt16() & 0xffff) / 100f;
    float nSourceHeight = (ctx.getFactory().readUInt16() & 0xffff) / 100f;
    float nTargetWidth  = (ctx.getFactory().readUInt16() & 0xffff) / 100f;
    int nRasterWidth    = ctx.getFactory().readUInt16();
    ctx.getReflector().seek(1L, 1);
    int nChartMode      = nRasterWidth & 0xffff;
    boolean nLinePercent = (nChartMode & 0x4) > 0;
    // Here the divisor without bit 0x4 is 1000, not the 254000 used in processBlock, so 1000
    // becomes 1.0.
    float nRasterHeight = nLinePercent ? (nStartIndex) / 100f : nStartIndex / 1000f;
    float nImageSize    = nLinePercent ? (nEndIndex) / 100f : nEndIndex / 1000f;
    int nBackIndex      = ctx.getFactory().readUInt16();
    int nPrintIndex     = ctx.getFactory().readUInt16();
    ctx.getFactory().readUInt16();

    // Update the record with deserialized attributes
    snapshot.setFooter(ctx.getBuffer().getPatternSlots().get(nBackIndex & 0xffff));
    snapshot.setHeader(ctx.getBuffer().getPatternSlots().get(nPrintIndex & 0xffff));

    // Obtain the output style and set its properties
    GraphicsState rec = obtainStyle(snapshot);
    rec.setFont(ctx.getBuffer().getPivotSlots().get(nDefineIndex & 0xffff));
    rec.setOpacity(nSourceWidth);
    rec.setDash(nSourceHeight);
    rec.setLineWidth(nTargetWidth);
    rec.setAlpha(nRasterHeight);
    rec.setMiter(nImageSize);
    rec.setVisible(nLinePercent);
    rec.setBlendMode((nChartMode & 0x1) > 0 ? 1 : 0);
    rec.setEnabled((nChartMode & 0x2) > 0);

  }

  /**
   * Finalizes the processing of a block by setting the count and adding the
   * record to the context's table.
   *
   * @param ctx the current serialization context
   * @param snapshot the record being processed
   * @param blockSize the size of the block being processed
   */
  @Override
  public final void finishBlock(TypeContext ctx, PdfRecord snapshot, int blockSize) {
    // Set the count of the record to the style index
    snapshot.setCount(styleIndex);

    // Add the record to the context's table
    ctx.getSettings().addRecord(snapshot);
  }
}
