package app.image.convert;

import lib.common.geometry.ColorModel2;
import lib.common.geometry.IndexedPalette;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.ShapePath;
import com.selnorex.engine.internal.tags.ValueTag;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.SystemStrings;
import app.buffer.view.LicenseMode;
import app.buffer.view.ProviderFactory;
import app.codec.exception.ParseException2;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.path.op.ParamDecoder;

/**
 * Provides a base implementation of a color converter
 * and defines the common methods that implementations can override.
 */
public abstract class AbstractColorConverter
{
	/**
	 * Last destination byte index of a full image row; countBytes compares against it to detect a
	 * whole-line copy.
	 */
	int srcLastByte;

	protected Object ipAddress;
	ValueTag indexMap;
	ValueTag indexedConverter;

	private boolean initialized;
  /**
   * The width of the converted images.
   */
  
  public int width;
  /**
   * The height of the converted images.
   */
  
  public int height;
  
  public int srcLineSize;
  
  public int destinationLineSize;
  private int destFirstByte;
  private int destLastBit;
  private int destLineBits;
  private int destLastByte;
  
  public int pixelsPerByte;
  
  public int srcBitsPerSample;
  
  public int destBitsPerSample;

  public IntRectangle rectangle;
  public int sampleOffset;
  
  public ColorModel2 srcColorModel;
  public ColorModel2 destColorModel;

  public int paletteSize;

  /**
   * Last source byte index covered by the converter's rectangle; countBytes uses it to keep the
   * trailing partial byte.
   */
  private int lastSrcByte;

  ShapePath srcRaster;
  ShapePath destRaster;

  public AbstractColorConverter()
  {
    rectangle = new IntRectangle();
  }
  
  /**
   * Counts destination bytes per row for a span of totalWidth pixels starting at source bit
   * startBit. Example: 32 source bits, 8 destination bits, startBit 64, totalWidth 10 gives bytes
   * 2..11, so 10.
   */
  private int countBytes(int startBit, int totalWidth, int rows)
  {
    int startSample = startBit / srcBitsPerSample;
    int startDestBit = startSample * destBitsPerSample;
    
    int leftByte = startDestBit / 8;
    int endDestBit = startDestBit + (totalWidth * destBitsPerSample) - 1;
    
    int rightByte = (endDestBit) / 8;
    int byteCount = (rightByte - leftByte) + 1;
    
    // A span starting at byte 0 and ending at the row's last byte, over several rows, uses the
    // full destination line size so rows keep their stride.
    if (leftByte == 0 && rightByte == srcLastByte && rows > 1)
    {
      byteCount = destinationLineSize;
    }
    else
    {
      int pixelsPerByte = (srcBitsPerSample / destBitsPerSample);
      if (pixelsPerByte > 1)
      {
        // Handle when multiple src bytes are processed into fewer dest bytes
        int endByte = ((startBit + (totalWidth * srcBitsPerSample)) - 1) / 8;
        int x = endByte % pixelsPerByte;
        // When several source bytes fold into one destination byte and the span ends mid-group,
        // the partial byte is dropped unless it is the last source byte of the rectangle.
        if (x < (pixelsPerByte - 1) && endByte != lastSrcByte)
          byteCount--;
      }
    }
    
    return byteCount;
  }
  
  /**
   * maxColors is an exponent: 8 gives 256 entries. A smaller raster is copied into a new
   * IndexedPalette with zeroed extra entries; otherwise the same instance is returned.
   */
  protected static ShapePath expandRaster(ShapePath raster, int maxColors)
  {
    ShapePath res = raster;
    int length = TypeUtil.toInt(Maths.power(2.0, maxColors));
    if (raster.getCapacity() < length)
    {
      int[] newArray = new int[length];
      int[] rasterTypes = raster.getTypes();
      System.arraycopy(rasterTypes, 0, newArray, 0, rasterTypes.length);
      res = new IndexedPalette(newArray);
    }
    return res;
  }

  /**
   * Performs actual conversion of the data using initialized color converter.
   * @param rect The rectangle to convert.
   * @param data Data to convert.
   * @param dataOffset Offset within the <paramref name="data"/> from which to start converting
   * data.
   * @param outputData Output data. The <paramref name="outputData"/> array should be large enough to
   * accommodate converted data.
   * @param outputDataOffset Offset within the <paramref name="outputData"/> where output data will
   * be stored. 
   * @param stride line stride of the banded data
   * @return Length of the output data that has been written to the <paramref name="outputData"/>.
   */
  public int convertBanded(
    IntRectangle rect,
    byte[][] data,
    int dataOffset,
    byte[] outputData,
    int outputDataOffset,
    int stride)
  {
    int length = 0;

    if (!initialized)
    {
      throw new ParseException2("The color converter is not initialized.");
    }

    if (data == null)
    {
      throw new ArgumentNullException("data");
    }
    // Rejects dataOffset >= data.length (nothing left) and negative offsets (difference exceeds
    // the length).
    if ((data.length - dataOffset) <= 0 || (data.length - dataOffset) > data.length)
    {
      throw new ArgumentOutOfRangeException("dataOffset", 
        "Incorrect data offset.");
    }
    if (outputData == null)
    {
      throw new ArgumentNullException ("outputData");
    }
    // Unlike the source check, an offset equal to outputData.length passes here.
    if ((outputData.length - outputDataOffset) < 0 || (outputData.length - outputDataOffset) > outputData.length)
    {
      throw new ArgumentOutOfRangeException("outputDataOffset", 
        "Incorrect output data offset.");
    }

    // Only the part of rect inside the initialized rectangle is converted; an empty overlap
    // returns 0 and touches nothing.
    IntRectangle intersectRect = IntRectangle.intersection(rectangle, rect);
      
    int outWidth = intersectRect.getWidth();
    int rows = intersectRect.getHeight();
    
    if(outWidth > 0 && rows > 0)
    {
      int srcStartBit = intersectRect.getX() * srcBitsPerSample;
      int startOffset =  (intersectRect.getY() - rect.getY()) * srcLineSize;
      // data starts at rect's origin, so this shifts from rect.x to the overlap's x. Example: 24
      // bits, rect.x 2, overlap x 5 gives 15 - 6 = 9 bytes.
      int addOffset = (srcStartBit /8) - (rect.getX() *srcBitsPerSample/8);
      
      int startIndex = startOffset + addOffset + dataOffset;
      int rowBytes = countBytes(srcStartBit, outWidth, rows);
      length = rowBytes * rows;
      
      gatherBands(intersectRect, data, startIndex, srcStartBit, outWidth, rows, outputData, outputDataOffset, rowBytes, stride);
    }

    return length;
  }
  
  /**
   * Performs actual conversion of the data using initialized color converter.
   * @param rect The rectangle to convert.
   * @param data Data to convert.
   * @param dataOffset Offset within the <paramref name="data"/> from which to start converting
   * data.
   * @param outputData Output data. The <paramref name="outputData"/> array should be large enough to
   * accommodate converted data.
   * @param outputDataOffset Offset within the <paramref name="outputData"/> where output data will
   * be stored. 
   * @return Length of the output data that has been written to the <paramref name="outputData"/>.
   */  
  public int convertPacked(
    IntRectangle rect,
    byte[] data,
    int dataOffset,
    byte[] outputData,
    int outputDataOffset)
  {
    int length = 0;

    if (!initialized)
    {
      throw new ParseException2("The color converter is not initialized.");
    }

    if (data == null)
    {
      throw new ArgumentNullException("data");
    }
    if ((data.length - dataOffset) <= 0 || (data.length - dataOffset) > data.length)
    {
      throw new ArgumentOutOfRangeException("dataOffset", 
        "Incorrect data offset.");
    }
    if (outputData == null)
    {
      throw new ArgumentNullException ("outputData");
    }
    if ((outputData.length - outputDataOffset) < 0 || (outputData.length - outputDataOffset) > outputData.length)
    {
      throw new ArgumentOutOfRangeException("outputDataOffset", 
        "Incorrect output data offset.");
    }

    IntRectangle intersectRect = IntRectangle.intersection(rectangle, rect);
      
    int outWidth = intersectRect.getWidth();
    int rows = intersectRect.getHeight();
    
    if(outWidth > 0 && rows > 0)
    {
      int srcStartBit = intersectRect.getX() * srcBitsPerSample;
      int startOffset =  (intersectRect.getY() - rect.getY()) * srcLineSize;
      int addOffset = (srcStartBit /8) - (rect.getX() *srcBitsPerSample/8);
      
      int startIndex = startOffset + addOffset + dataOffset;
      int rowBytes = countBytes(srcStartBit, outWidth, rows);
      length = rowBytes * rows;
      
      // The whole output (rowBytes × rows) is checked before any row is written, so a short buffer
      // leaves outputData unchanged.
      if(outputData.length - outputDataOffset < length)
      {
        String message = SystemStrings.formatString("Not enough data to convert to, expected {0} bytes but got only {1} free bytes",
          length, outputData.length - outputDataOffset);
        
        throw new ArgumentOutOfRangeException("outputData", message);
      }
      
      convertRows(data, startIndex, srcStartBit, outWidth, rows, outputData, outputDataOffset, rowBytes);
    }

    return length;
  }

  /**
   * Override this method if you need initialization routine. 
   */
  protected void initialize()
  {
  }

  protected final byte[] mapIndexedBytes(
    ValueTag indexedConverter,
    ColorModel2 fromRaster, 
    ColorModel2 destModel, 
    int size, 
    int entries)
  {
    byte[] map = new byte[size];

    if(indexedConverter == null)
    {
      throw new ArgumentNullException("indexedConverter");
    }

		Object currentPalette = (ipAddress);
		
		int paletteCode = 0;
		
		if(null != currentPalette)
		paletteCode = ParamDecoder.decodeParams(currentPalette);
		
    // Without a palette, or when the palette decodes to 0, this path requires licensed mode.
    if (paletteCode == 0 && ProviderFactory.getDefaultProvider() != LicenseMode.Licensed)
    {
      throw new ArgumentNullException("indexedConverter",
        "The custom converter cannot be used in non-licensed mode.");
    }
    
    // Every map value must be a valid index below entries; the first index out of range aborts
    // with its position.
    for(int i=0; i < size; i++)
    {
      if ((map[i] & 0xFF) >= entries)
      {
        throw new ArgumentOutOfRangeException("indexedConverter",
          SystemStrings.concatAll("The converted value at map index ", 
          NumericStrings.formatInt(i), 
          " is not valid since it goes out of destination entries range."));
      }
    }

    return map;
  }

  protected abstract void convertRows(byte [] data, int dataOffset, int bitOffset, int width, int rows, byte [] outputData, int outputDataOffset, int rowLength);

  /**
   * Initializes color converter that will handle conversion from source
   * color space to the destination one. This method should be called once 
   * before any coversion operation is performed.
   * @param width Width of the converted images.
   * @param height Height of the converted images.
   * @param fromRaster Source color model.
   * @param toRaster Destination color model.
   */
  public void initialize(
    int width, 
    int height, 
    int lineSize, 
    ShapePath destRaster, 
    ColorModel2 fromRaster, 
    IntRectangle rect, 
    ShapePath srcRaster, 
    ColorModel2 toRaster, 
    int destLineSize, 
    int sampleOffset, 
    ValueTag indexMap, 
    ValueTag indexedConverter, 
    int paletteSize, 
    Object palette)
  {
    this.width = width;
    this.height = height;

    this.srcLineSize = lineSize;
    this.srcColorModel = fromRaster;

    // The converter's own rectangle, created in the constructor, receives rect's values.
    rect.copyTo(rectangle);

    this.destinationLineSize = destLineSize;
    this.destColorModel = toRaster;

    // Bit offset from beginning of the line for the first pixel
    destBitsPerSample = destColorModel.getTotalBits();
    // Example: rectangle x 3 to maxX 13 at 4 bits spans destination bits 12..51, bytes 1..6, so at
    // least 6 bytes per line.
    destLineBits = rectangle.getX() * destBitsPerSample;
    destLastBit = (rectangle.getMaxX() * destBitsPerSample) - 1;
    // Byte index for the first and last bytes
    destFirstByte = destLineBits / 8;
    destLastByte = destLastBit / 8;
    // Required line size
    int minLineSize = (destLastByte - destFirstByte) + 1;
    this.ipAddress = palette;

    if(destLineSize < minLineSize)
    {
      throw new ArgumentOutOfRangeException("destinationLineSize", 
        SystemStrings.concatAll("Expected at least ", NumericStrings.formatInt(minLineSize), 
        " bytes for the line size, otherwise the destination data does not fit."));
    }

    srcBitsPerSample = srcColorModel.getTotalBits();
    // The lineSize argument is reused as the minimum source line size. Example: 24 bits, width 5
    // gives (120 + 7) / 8 = 15 bytes.
    lineSize = ((srcBitsPerSample * width) + 7) / 8;

    if(lineSize > srcLineSize)
    {
      throw new ArgumentOutOfRangeException("lineSize", 
        SystemStrings.concatAll("Expected at least ", NumericStrings.formatInt(lineSize), 
        " bytes for the line size, otherwise the source data does not fit."));
    }

    // Depends on destBitsPerSample, so it must follow that assignment.
    srcLastByte = (width * destBitsPerSample - 1) / 8;
    lastSrcByte = ((rectangle.getMaxX() * srcBitsPerSample) - 1) / 8;
    
    // Zero when the destination sample is wider than 8 bits.
    pixelsPerByte = 8 / destBitsPerSample; // Number of pixels per byte on a destination image 

    this.destRaster = destRaster;
    this.srcRaster = srcRaster;
    this.sampleOffset = sampleOffset;
    this.indexMap = indexMap;
    this.paletteSize = paletteSize;
    this.indexedConverter = indexedConverter;

    // Runs after every field is set, so subclasses can read them; if it throws, the converter
    // stays uninitialized.
    initialize();

    initialized = true;
  }

  /**
   * Interleaves planar bands into one packed buffer, band order per pixel (three bands give B0 B1
   * B2 of pixel 0, then pixel 1), then converts it as packed data. lineSize is the band stride.
   */
  protected void gatherBands(IntRectangle rect, byte [][]data, int dataOffset, int bitOffset, int width, int rows, byte [] outputData, int outputDataOffset, int rowLength, int lineSize)
  {
    int bandCount = srcColorModel.getChannelCount();
    byte [] data2 = new byte[srcLineSize * rows];
    
    int startOffset = dataOffset + (rect.getY() * lineSize);
    
    int fakeByteOffset = 0;
    for(int i=0; i < rows; i++, startOffset += lineSize, fakeByteOffset += srcLineSize)
    {
      int k = fakeByteOffset;
      for(int j=0; j < width; j++)
      {
        for(int p=0; p < bandCount; p++, k++)
        {
          data2[k] = data[p][startOffset + j];
        }        
      }
    }
    
    convertRows(data2, 0, bitOffset, width, rows, outputData, outputDataOffset, rowLength);
  }
}
