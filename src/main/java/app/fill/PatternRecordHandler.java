package app.fill;

import image.codec.blocks.BlockVisitor;
import app.serial.context.TypeContext;
import lib.common.internal.imaging.Geometry;
import app.model3.CellIndex;
import app.model3.HeaderInfo;
import app.model3.ShapeTransform;
import app.model3.StrokeSpec;
import app.pdf.model2.ImageData;
import app.pdf.model2.ValueEntry;
import xmp.model.XmpFloatValue;

/**
 * Handles pattern records in a specific context. It implements the
 * BlockVisitor interface for ImageData.
 */
public class PatternRecordHandler implements BlockVisitor<ImageData> {

  /**
   * Reads pattern data from the context and sets it to the given ImageData.
   *
   * @param image    the ImageData to set the pattern data to
   * @param ctx      the type context from which to read the data
   * @param shapeIndex index of the shape to read data for
   */
  private static void readPatternData(ImageData image, TypeContext ctx, int shapeIndex) {

    // Fetch the header info for the given shape index
    HeaderInfo headerInfo
        = ctx.getBuffer().getDataSlots().get(shapeIndex);

    // Fetch the stroke spec based on the line style ID in the header info
    StrokeSpec strokeSpec
        = ctx.getBuffer().getBorderSlots().get(headerInfo.getLineStyleId() & 0xffff);

    // Fetch the transform for the pen ID in the header info
    ShapeTransform transform
        = ctx.getBuffer().getTransformSlots().get(headerInfo.getPenId() & 0xffff);

    // Fetch the value entry for the color ID in the header info
    ValueEntry valueEntry
        = ctx.getBuffer().getPatternSlots().get(headerInfo.getColorId() & 0xffff);

    // Fetch the array of indices for the dash array ID in the header info
    int[] indexArray
        = ctx.getBuffer().getDashArrays().get(headerInfo.getDashArrayId() & 0xffff);

    // Fetch the cell index for the arrow heads ID in the header info
    CellIndex cellIndex
        = ctx.getBuffer().getCellSlots().get(headerInfo.getArrowHeadsId() & 0xffff);

    // Set the pattern data to the image data
    image.setBits(strokeSpec.getSpec());
    // The low nibble of capAndJoin is the stride and the high nibble the colour depth, so 0x23
    // gives stride 3 and depth 2.
    image.setStride(strokeSpec.getCapAndJoin() & 0xff & 0xf);
    image.setColorDepth((strokeSpec.getCapAndJoin() & 0xff & 0xf0) >> 4);
    image.setExtra(valueEntry);
    // One-element arrays carry the two outputs of computeScale back to this method.
    float[] scaleX = {0};
    float[] scaleY = {0};
    Geometry.computeScale(
        transform.getMatrix(),
        scaleX,
        scaleY
    );
    float scaleXValue = scaleX[0];
    float scaleYValue = scaleY[0];
    // The mean of the two scales times the width: scales 2 and 4 with width 3 give 9.
    image.setPosition((scaleXValue + scaleYValue) * transform.getWidth() / 2);
    // Guards the division, so a zero Y scale yields a ratio of 1 before the aspect is applied.
    if (scaleYValue != 0) {
      image.setScale(scaleXValue / scaleYValue);
    } else {
      image.setScale(1f);
    }
    // The ratio times the aspect: 2 / 4 = 0.5, and with aspect 2 the result is 1.0.
    image.setScale(image.getScale() * transform.getAspect());
    image.setRatio(transform.getAngle());
    image.setPalette(indexArray);
    // Index 0 means no entry, and the mask and clip are then left as they were.
    if ((cellIndex.getRow() & 0xffff) > 0) {
      image.setMask(
              ctx.getBuffer().getBrushSlots().get(cellIndex.getRow() & 0xffff));
    }
    if ((cellIndex.getColumn() & 0xffff) > 0) {
      image.setClip(
              ctx.getBuffer().getBrushSlots().get(cellIndex.getColumn() & 0xffff));
    }
  }
  @Override
  public final void processBlock(
      TypeContext ctx,
      ImageData image,
      byte blockType,
      int blockSize
  ) {
    // Processes a block of type 1 by reading pattern data
    if (blockType == 1) {
      // The shape index is the first unsigned short of a type-1 block; other block types are
      // ignored.
      readPatternData(
          image,
          ctx,
          // Read the shape index
          ctx.getFactory().readUInt16() & 0xffff
      );
    }
  }

  /**
   * Reads the same shape index as processBlock, with no block type check.
   */
  @Override
  public final void startBlocks(TypeContext ctx, ImageData image) {
    // Processes the start of the blocks by reading pattern data
    readPatternData(
        image,
        ctx,
        // Read the shape index
        ctx.getFactory().readUInt16() & 0xffff
    );
  }

  @Override
  public final void finishBlock(TypeContext ctx, ImageData image, int blockSize) {
    // Adds the image data to the context settings
    ctx.getSettings().addImage(image);
  }
}
