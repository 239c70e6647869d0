package color;

import flags.Option;
import lib.common.geometry.DrawingContext;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import psd.header.BlockCipherCore;

/// This class works with mask of a particular layer.
public class LayerMaskProcessor implements ShapeMapper
{
  /// Defines the pixel transformation.
  abstract static class PixelMaskOperation extends Option
  {
    /**
     * Combines one pixel with one mask byte and returns the new pixel value.
     */
    public abstract int applyToPixel(int pixelValue, byte maskValue);
  }


  /// The source rectangle
  private IntRectangle sourceBounds = new IntRectangle();

  private BlockCipherCore mask;

  private IntRectangle maskBounds = new IntRectangle();

  private byte defaultValue;

  private PixelMaskOperation pixelOperation;
  private byte[] maskData;


  /// Initializes a new instance of the <see cref="LayerMaskProcessor"/> class.
  ///@param maskRecord The mask record.
  ///@param layerBounds The layer bounds.
  public LayerMaskProcessor(BlockCipherCore maskRecord, IntRectangle layerBounds)
  {
    // Passes false, so the mask keeps its offset relative to the layer.
    this(maskRecord, layerBounds, false);
  }

  /// Initializes a new instance of the <see cref="LayerMaskProcessor"/> class.
  ///@param maskRecord The mask record.
  ///@param layerBounds The layer bounds.
  ///@param makePositionEmbedded if set to <see langword="true" /> the mask is placed at the layer location.
  public LayerMaskProcessor(BlockCipherCore maskRecord, IntRectangle layerBounds, boolean makePositionEmbedded)
  {
    this.mask = maskRecord;

    /** 
     Sets Bounds
     
    */
    layerBounds.CopyTo(this.sourceBounds);
    
    // With no record or empty mask bounds, pixelOperation stays null and map leaves pixels
    // unchanged.
    if (maskRecord != null && !maskRecord.getBounds().isEmpty())
    {
      /** 
       Calculates location of a mask relatively to a layer.
       
      */
      this.maskBounds = new IntRectangle(maskRecord.getBounds().getX() - this.sourceBounds.getX(), maskRecord.getBounds().getY() - this.sourceBounds.getY(), maskRecord.getBounds().getWidth(), maskRecord.getBounds().getHeight());

      // Without embedding, maskBounds is relative to the layer: a mask at (110, 50) on a layer at
      // (100, 40) gives location (10, 10).
      if (makePositionEmbedded)
      {
        // Moves the mask to the layer's own location and keeps the mask size.
        this.maskBounds.setLocation(new Point2(this.sourceBounds.getX(), this.sourceBounds.getY()));
      }

      // Mask value used for pixels outside the mask bounds.
      this.defaultValue = this.mask.getExtra();
      // Flags equal to 8 select SetAlphaProcessor; any other value uses PixelMaskApplier.
      this.pixelOperation = maskRecord.getFlags() == 8 ? new SetAlphaProcessor() : (PixelMaskOperation)(new PixelMaskApplier());
      // map reads this data row by row, using the mask width as the row length.
      this.maskData = maskRecord.getData();
    }
  }

  /// Builds the mask from the alpha channel captured while drawing the layer bounds.
  ///@param context The drawing context.
  ///@param layerBounds The layer bounds.
  public LayerMaskProcessor(DrawingContext context, IntRectangle layerBounds)
  {
      layerBounds.CopyTo(this.sourceBounds);

      CapturingFilter filter = new CapturingFilter();

      // The mask covers exactly the layer area, so captured values line up with mask indices.
      this.sourceBounds.CopyTo(this.maskBounds);

      context.drawShape(this.sourceBounds.copy(), filter);

      this.pixelOperation = new MaskPixelOperation(this);

      // Pixels outside the captured area get mask value 0.
      this.defaultValue = 0;

      // Only the alpha byte of each captured ARGB value is kept.
      this.maskData = ToAlphaBytes(filter.getValues());
  }

  /// Applies the mask to pixel.
  ///@param pixel The pixel.
  ///@param maskValue The mask value.
  ///@return Processed pixel value.
  public static int applyMaskToPixel(int pixel, byte maskValue)
  {
    // Scales the pixel alpha by mask/255, for example alpha 200 and mask 128 give 25600 / 255 =
    // 100. Mask 255 keeps the alpha and mask 0 clears it.
    byte rawValue = (byte)((maskValue & 0xFF) * (pixel >>> 24) / 255);

    // Keeps red, green and blue and replaces only the alpha byte.
    return (int)(byte)pixel & 0xFF | ((rawValue & 0xFF) << 24 | ((byte)(pixel >> 16) & 0xFF) << 16 | ((byte)(pixel >> 8) & 0xFF) << 8);
  }

  /// Converts pixel to ARGB format (takes into account alpha value).
  ///@param pixel The pixel value.
  ///@param alpha The alpha value.
  ///@return Pixel in ARGB format.
  public static int withAlpha(int pixel, byte alpha)
  {
    return (int)(byte)pixel & 0xFF | ((alpha & 0xFF) << 24 | ((byte)(pixel >> 16) & 0xFF) << 16 | ((byte)(pixel >> 8) & 0xFF) << 8);
  }

  private static byte maskValueAt(byte[] data, int index, byte fallback)
  {
      // A null array or an index out of range yields the fallback instead of throwing.
      return data != null && index >= 0 && index < data.length ? data[index] : fallback;
  }

  private static byte[] ToAlphaBytes(int[] values)
  {
      byte[] array = new byte[values.length];
      for (int i = 0; i < values.length; i++)
      {
          // The unsigned shift takes the top byte, which is alpha in ARGB.
          array[i] = (byte)(values[i] >>> 24);
      }
      return array;
  }

  @Override
  public final void map(IntRectangle shapeBounds, int[] pixels, Point2 pixelFrom, Point2 pixelTo)
  {
    if (this.pixelOperation == null) return;

    /** 
     Defines area of a shape.
     
    */
    IntRectangle shapeArea = shapeBounds.copy();

    /* Defines area of mask.*/
    byte[] rawMaskData = this.maskData;

    IntRectangle maskBounds = this.maskBounds.copy();

    byte defaultMaskValue = this.defaultValue;

    PixelMaskOperation pixelOperation = this.pixelOperation;
    if (maskBounds.isEmpty())
    {
      return;
    }

    // Shape points outside this intersection take defaultMaskValue.
    IntRectangle intersection = IntRectangle.intersection(maskBounds, shapeArea);

    for (int i = shapeArea.getX(); i < shapeArea.getMaxX(); i++)
    {
      for (int j = shapeArea.getY(); j < shapeArea.getMaxY(); j++)
      {
        // The index is relative to the mask origin: with maskBounds at (10, 10) and width 20,
        // point (12, 11) reads index 2 + 1 * 20 = 22.
        byte maskValue = (i < intersection.getX() || i >= intersection.getMaxX()) || (j < intersection.getY() || j >= intersection.getMaxY()) ? 
            defaultMaskValue : 
            maskValueAt(rawMaskData, (i - maskBounds.getX()) + (j - maskBounds.getY()) * maskBounds.getWidth(), defaultMaskValue);

        // pixels is row-major over shapeArea and must hold at least width * height values.
        int index = i - shapeArea.getX() + (j - shapeArea.getY()) * shapeArea.getWidth();
        pixels[index] = pixelOperation.applyToPixel(pixels[index], maskValue);
      }
    }
  }
}
