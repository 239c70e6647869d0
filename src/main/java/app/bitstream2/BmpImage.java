package app.bitstream2;

import lib.common.geometry.ColorModel2;

import lib.common.bmp.CompactHeader;
import lib.common.bmp.ExtendedHeader;
import lib.common.bmp.ObjectHeader;
import lib.common.bmp.WideHeader;
import app.errors.IndexError;
import lib.common.geometry.OffsetStream;
import app.dex.util.access.TypeUtil;
import encoding.charset.TextBuilder;
import app.arrays.dynamic.ByteConverter;
import app.arrays.dynamic.CodePoints;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.exceptions.ArgumentNullException;
import app.exceptions.NotSupportedException;
import color.icc.io.IntWriter;

/** Represents the manipulating class for the *.bmp files. */
public class BmpImage {
  private StateSnapshot fileHeader = new StateSnapshot();
  private ObjectHeader infoHeader;
  private boolean dirty;

  /** Creates the new default instance of the {@link BmpImage BmpImage} class. */
  public BmpImage() {
    infoHeader = ObjectHeader.create();
  }

  /**
   * Creates the copy of the {@link BmpImage BmpImage} class.
   * @param image The source image to copy.
   */
  public BmpImage(BmpImage image) {
    // Copies fields one by one into this instance's own file header.
    this.fileHeader.dataOffset = image.fileHeader.dataOffset;
    this.fileHeader.timestamp = image.fileHeader.timestamp;
    this.fileHeader.first = image.fileHeader.first;
    this.fileHeader.flags = image.fileHeader.flags;
    this.fileHeader.second = image.fileHeader.second;
    this.infoHeader = image.infoHeader;
    if (this.infoHeader == null) {
      this.infoHeader = ObjectHeader.create();
    }
    this.infoHeader.setDuration2(image.infoHeader.getDuration2());
    this.infoHeader.setMediaTime(image.infoHeader.getMediaTime());
    this.infoHeader.setDuration(image.infoHeader.getCompression());
    this.infoHeader.setHeight(image.infoHeader.getHeight());
    this.infoHeader.setCreated(image.infoHeader.getCreated());
    this.infoHeader.setPlanes(image.infoHeader.getPlanes());
    this.infoHeader.setWidth(image.infoHeader.getWidth());
    this.infoHeader.setTimescale(image.infoHeader.getTimescale());
    this.infoHeader.setRate(image.infoHeader.getRate());
    this.infoHeader.setBitCount(image.infoHeader.getBitCount());
    this.infoHeader.setReserved(image.infoHeader.getReserved());
    this.dirty = image.dirty;
  }

  /**
   * Creates the new default instance of the {@link BmpImage BmpImage} class.
   * @param header The header previously created.
   */
  public BmpImage(ObjectHeader header) {
    // The header is used only for its size field; its values are not copied. A null header, size
    // 40 or any size other than 108 and 124 gives a default ObjectHeader.
    if (header == null || 40 == (int) (header.getReserved() & 0xFFFFFFFFL)) {
      this.infoHeader = ObjectHeader.create();
    }
    else if (108 == (int) (header.getReserved() & 0xFFFFFFFFL)) {
      this.infoHeader = ExtendedHeader.createEmpty();
    }
    else if (124 == (int) (header.getReserved() & 0xFFFFFFFFL)) {
      this.infoHeader = new WideHeader();
    }
    else {
      this.infoHeader = ObjectHeader.create();
    }
  }

  /**
   * Checks that binary stream contains the correct data for the {@link BmpImage BmpImage} class.
   * @param stream Binary stream to analyze.
   * @return <b>true</b> if a stream contains the correct data for the {@link BmpImage BmpImage} class; otherwise <b>false</b>.
   */
  public static boolean isValid(OffsetStream stream) {
    ContainerHolder holder;
    // Passing false makes malformed data give false rather than an exception.
    stream.rewind();
    holder = BmpImage.readImage(stream, false);
    return holder != null;
  }

  /**
   * Checks that the {@link StateSnapshot headers} is valid.
   * @param fileHeader The file header to check.
   * @param infoHeader The information header to check.
   * @param throwEx Specifies whatever the exeception should be thrown if headers are invalid.
   * @return <b>true</b> if a file headers is valid; otherwise <b>false</b>.
   */
  private static boolean validateHeaders(StateSnapshot fileHeader, ObjectHeader infoHeader, boolean throwEx) {
    boolean result = true;
    int bitsOffsetDifference;
    boolean dibHeaderV3AndLower = false;

    // A 40-byte header with compression 3 and exactly these three masks gets setDuration(0) before
    // the other checks. This changes the caller's header object, including on the write path.
    if (infoHeader.getCompression() == 3 && infoHeader.getReserved() == 40) {
      int[] rawColorMask = infoHeader.getValues();
      if (rawColorMask[0] == 0xFFFF0000 &&
          rawColorMask[1] == 0xFF00FF00 &&
          rawColorMask[2] == 0xFF0000FF) {
        infoHeader.setDuration(0);
      }
    }
    // Header sizes 12, 64 and 16 skip the file-size check below.
    if ((int) (infoHeader.getReserved() & 0xFFFFFFFFL) == 12 ||
        (int) (infoHeader.getReserved() & 0xFFFFFFFFL) == 64 ||
        (int) (infoHeader.getReserved() & 0xFFFFFFFFL) == 16)
    {
      dibHeaderV3AndLower = true;
    }

    if (infoHeader.getWidth() < 0) {
      if (throwEx) {
        throw new IndexError("The width should be positive.");
      }
      else {
        result = false;
      }
    }

    if (result) {
      // Gap between the pixel data and the end of the headers: array prefix (level), 14-byte file
      // header, then the info header. For example, offset 54, level 0 and size 40 give 0. The gap
      // must be non-negative and a multiple of 4.
      bitsOffsetDifference = (int) fileHeader.dataOffset - (fileHeader.getLevel() + 14 + (int) (infoHeader.getReserved() & 0xFFFFFFFFL));
      if (bitsOffsetDifference % 4 != 0 || bitsOffsetDifference < 0) {
        if (throwEx) {
          String message = SystemStrings.formatString("The bitmap bits offset value is invalid. The difference is {0} bytes, and should be divisible by 4", ((fileHeader.dataOffset & 0xFFFFFFFFL) - 14 & 0xFFFFFFFFL) + 40);
          throw new IndexError(message);
        }
        else {
          result = false;
        }
      }

      if (result) {
        // The stored file size may not be smaller than the data offset.
        if (!dibHeaderV3AndLower && (fileHeader.timestamp & 0xFFFFFFFFL) < (fileHeader.dataOffset & 0xFFFFFFFFL)) {
          if (throwEx) {
            String message = SystemStrings.formatString("The bitmap file size value is less than bitmap bits offset value. The read bitmap file size value is {0} bytes, read bits offset value is {1} bytes.", fileHeader.timestamp, fileHeader.dataOffset);
            throw new IndexError(message);
          }
          else {
            result = false;
          }
        }

        if (result) {
          // Only the six type values listed in the message below are accepted.
          if ((fileHeader.second & 0xFFFF) != 19778 &&
              (fileHeader.second & 0xFFFF) != 16706 &&
              (fileHeader.second & 0xFFFF) != 18755 &&
              (fileHeader.second & 0xFFFF) != 20547 &&
              (fileHeader.second & 0xFFFF) != 17225 &&
              (fileHeader.second & 0xFFFF) != 21584) {
            if (throwEx) {
              TextBuilder sb = new TextBuilder();
              sb.appendString(SystemStrings.formatString("The bitmap type is invalid. The read value is {0}. The supported values are: ", fileHeader.second));
              sb.appendString(SystemStrings.formatString("Bitmap = {0} in decimal or 0x{0:X} in hex,", 19778));
              sb.appendString(SystemStrings.formatString("Bitmap Array = {0} in decimal or 0x{0:X} in hex,", 16706));
              sb.appendString(SystemStrings.formatString("Color Icon = {0} in decimal or 0x{0:X} in hex,", 18755));
              sb.appendString(SystemStrings.formatString("Color Pointer = {0} in decimal or 0x{0:X} in hex,", 20547));
              sb.appendString(SystemStrings.formatString("Icon = {0} in decimal or 0x{0:X} in hex,", 17225));
              sb.appendString(SystemStrings.formatString("Pointer = {0} in decimal or 0x{0:X} in hex.", 21584));
              throw new IndexError(sb.toString());
            }
            else {
              result = false;
            }
          }

          if (result) {
            if (result) {
              if ((infoHeader.getCreated() & 0xFFFFFFFFL) > 0) {
                // A nonzero stored raw size must match row size times absolute height. A mismatch
                // is still accepted when the stored size rounded down to a multiple of 4 matches.
                // For example, estimate 320 and stored 322 round down to 320 and pass.
                if (computeRowSize(infoHeader) * Maths.absInt(infoHeader.getHeight()) != (infoHeader.getCreated() & 0xFFFFFFFFL)) {
                  if ((int) ((infoHeader.getCreated() & 0xFFFFFFFFL) % 4 & 0xFFFFFFFFL) != 0) {
                    long alignedBits = (int) (infoHeader.getCreated() & 0xFFFFFFFFL) - ((infoHeader.getCreated() & 0xFFFFFFFFL) % 4 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                    if (computeRowSize(infoHeader) * Maths.absInt(infoHeader.getHeight()) != ((alignedBits) & 0xFFFFFFFFL)) {
                      if (throwEx) {
                        String message = SystemStrings.formatString("The estimated and read bitmap raw data size are different. The estimated value is {0} bytes, the read value is {1} bytes.", computeRowSize(infoHeader) * Maths.absInt(infoHeader.getHeight()), infoHeader.getCreated());
                        throw new IndexError(message);
                      }
                      else {
                        result = false;
                      }
                    }
                  }
                }
              }
            }
            if (result) {
              // The header size must be one of the six sizes readImage can parse. This failure
              // returns directly rather than through result.
              if ((int) (infoHeader.getReserved() & 0xFFFFFFFFL) != 40
                  && (int) (infoHeader.getReserved() & 0xFFFFFFFFL) != 108
                  && (int) (infoHeader.getReserved() & 0xFFFFFFFFL) != 124
                  && (int) (infoHeader.getReserved() & 0xFFFFFFFFL) != 12
                  && (int) (infoHeader.getReserved() & 0xFFFFFFFFL) != 64
                  && (int) (infoHeader.getReserved() & 0xFFFFFFFFL) != 16)
              {
                if (throwEx) {
                  String message = SystemStrings.formatString("The bitmap header size is invalid. Expected value equal to {0} bytes but read value equal to {1} bytes.", 40, infoHeader.getReserved());
                  throw new IndexError(message);
                }
                else {
                  return false;
                }
              }
            }
          }
        }
      }
    }

    return result;
  }

  private static int computeRowSize(ObjectHeader infoHeader) {
    // Rows are padded to a multiple of 4 bytes. For example, width 10 at 24 bits gives (240 + 31)
    // / 32 = 8 words, so 32 bytes per row where 30 hold pixels.
    return (((infoHeader.getWidth() * (infoHeader.getBitCount() & 0xffff)) + 31) / 32) * 4;
  }

  private void updateHeaders() {
    // Absolute value because height may be negative. File size is data offset plus raw size. For
    // example, 54 + 320 = 374. Clears dirty so the getters stop recomputing.
    int rowSize = (Maths.absInt(this.getRowSize() * this.getHeight()));
      this.fileHeader.timestamp = ((this.getDataOffset() & 0xFFFFFFFFL) + (rowSize & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
      this.infoHeader.setCreated(rowSize & 0xFFFFFFFFL);
      this.dirty = false;
  }

  /**
   * Returns null on any failure when throwEx is false. Otherwise it throws, so a non-null holder
   * is returned.
   */
  private static ContainerHolder readImage(OffsetStream stream, boolean throwEx) {
    boolean result = true;
    StateSnapshot fileHeader = new StateSnapshot();
    ObjectHeader infoHeader = null;
    int infoHeaderOffset = 14;

    // Check that binary stream contains bitmap file.
    byte[] magicTypeBytes = new byte[2];
    int readResult = stream.read(magicTypeBytes);
    if (readResult != magicTypeBytes.length) {
      if (!throwEx) {
        return null;
      }
      String message = SystemStrings.formatString("Cannot deserialize structure from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes", infoHeaderOffset, readResult);
      throw new IndexError(message);
    }

    // A bitmap array prefixes the file header with 14 extra bytes.
    if ((ByteConverter.readUnsignedShort(magicTypeBytes, 0) & 0xffff) == 0x4142) {
      // Two magic bytes are already consumed; 12 more skip the 14-byte prefix. Level 14 is later
      // counted in the offset check.
      stream.seekTo(stream.getPosition() + 12);
      fileHeader.setLevel(14);
    }
    else {
      // Step back so the 14-byte read below sees the magic bytes as the type field.
      stream.seekTo(stream.getPosition() - 2);
    }

    // Read headers.
    byte[] tempBuffer = new byte[14];
    readResult = stream.read(tempBuffer);
    if (readResult != tempBuffer.length) {
      if (!throwEx) {
        return null;
      }
      String message = SystemStrings.formatString("Cannot deserialize structure from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes", infoHeaderOffset, readResult);
      throw new IndexError(message);
    }

    // Field layout: type (2), file size (4), two 2-byte fields, data offset (4), 14 bytes in all.
    fileHeader.second = ByteConverter.readUnsignedShort(tempBuffer, 0);
    fileHeader.timestamp = ByteConverter.readUnsignedInt(tempBuffer, 2);
    fileHeader.first = ByteConverter.readUnsignedShort(tempBuffer, 6);
    fileHeader.flags = ByteConverter.readUnsignedShort(tempBuffer, 8);
    fileHeader.dataOffset = ByteConverter.readUnsignedInt(tempBuffer, 10);

    // Peek at the info header size, then seek back so the info buffer starts with the size field.
    long pos = stream.getPosition();
    byte[] infoHeaderSizeBuffer = new byte[4];
    stream.read(infoHeaderSizeBuffer);
    long infoHeaderSize = ByteConverter.readUnsignedInt(infoHeaderSizeBuffer, 0);
    stream.seekTo(pos);

    byte[] infoBuffer;
    switch ((int) infoHeaderSize) {
      case 12:
        infoHeaderOffset = 12;
        infoBuffer = new byte[infoHeaderOffset];
      break;

      case 16:
        infoHeaderOffset = 16;
        infoBuffer = new byte[infoHeaderOffset];
      break;

      case 64:
        infoHeaderOffset = 64;
        infoBuffer = new byte[infoHeaderOffset];
      break;

      // ExtendedHeader
      case 108:
        infoHeaderOffset = 108;
        infoBuffer = new byte[infoHeaderOffset];
      break;

      // WideHeader
      case 124:
        infoHeaderOffset = 124;
        infoBuffer = new byte[infoHeaderOffset];
      break;

      // ObjectHeader (default)
      default:
        // Any other declared size still reads 40 bytes. The check below compares against the
        // declared size, not the buffer length.
        infoHeaderOffset = 40;
        infoBuffer = new byte[infoHeaderOffset];
      break;
    }

    readResult = stream.read(infoBuffer);
    if (readResult != (infoHeaderSize & 0xFFFFFFFFL)) {
      if (!throwEx) {
        return null;
      }
      String message = SystemStrings.formatString("Cannot deserialize structure from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes", 40, readResult);
      throw new IndexError(message);
    }

    // Create headers.
    switch ((int) infoHeaderSize) {
      // ObjectHeader
      case 12:
        infoHeader = ObjectHeader.parse(infoBuffer);
      break;

      // CompactHeader
      case 16:
      // Sizes 16 and 64 share the same parser.
      case 64:
        infoHeader = CompactHeader.parse3(infoBuffer);
      break;

      // ExtendedHeader
      case 108:
        infoHeader = ExtendedHeader.parse2(infoBuffer);
      break;

      // WideHeader
      case 124:
        infoHeader = new WideHeader(infoBuffer);
      break;

      // ObjectHeader (default)
      default:
        infoHeader = ObjectHeader.parse(infoBuffer);
        // One-element array used as an out parameter so readBoxes can replace the file header.
        // Only the default path calls it.
        StateSnapshot[] fileHeaderRef = { fileHeader };
        ObjectHeader.readBoxes(infoHeader, fileHeaderRef, stream);
        fileHeader = fileHeaderRef[0];
      break;
    }

    // Validation may change infoHeader before it is stored in the holder.
    result = validateHeaders(fileHeader, infoHeader, throwEx);
    if (result) {
      ContainerHolder holder = new ContainerHolder((byte) 0);
      holder.saveState(fileHeader);
      holder.setStream(infoHeader);
      return holder;
    }

    return null;
  }

  /**
   * Specifies the bits per pixel.
   * @param value The value to set.
   */
  public void setBitCount(int value) {
    // Only the low 16 bits are compared. A change marks the size fields for recomputation.
    if (((this.infoHeader.getBitCount() & 0xFFFF) != (0xFFFF & value))) {
      this.infoHeader.setBitCount(value);
      this.dirty = true;
    }
  }

  /**
   * Returns the total size of *.bmp file.
   * @return The total size of *.bmp file.
   */
  public long getFileSize() {
    // Size fields are recomputed lazily after width, height, bit count or data offset change.
    if (this.dirty) {
      this.updateHeaders();
    }
    return this.fileHeader.timestamp;
  }

  /**
   * Specifies the absolute location of the bitmap bits in the file expressed in bytes.
   * @param value The value to set.
   */
  public void setDataOffset(long value) {
    // Marks dirty because the file size is derived from the data offset.
    this.fileHeader.dataOffset = value;
    this.dirty = true;
  }

  /**
   * Returns the header of *.bmp file.
   * @return The header of *.bmp file.
   */
  public StateSnapshot getFileHeader() {
    return this.fileHeader;
  }

  /**
   * Returns the value that indicates that image is 565 RGB bitmap format.
   * @return The value that indicates that image is 565 RGB bitmap format.
   */
  public boolean isRgb565() {
    if ((int) (this.infoHeader.getCompression() & 0xFFFFFFFFL) == 3 ||
        (int) (this.infoHeader.getCompression() & 0xFFFFFFFFL) == 6)
    {
      // Extended headers expose the masks through their own getters; other headers through
      // getValues.
      ExtendedHeader extendedInfoHeader = TypeUtil.asType(this.infoHeader, ExtendedHeader.class);
      int x, y, z;
      if (extendedInfoHeader != null) {
        x = extendedInfoHeader.getVersion();
        y = extendedInfoHeader.getFlags();
        z = extendedInfoHeader.getCount();
      }
      else {
        int[] rgbArray = this.infoHeader.getValues();
        x = rgbArray[0];
        y = rgbArray[1];
        z = rgbArray[2];
      }
      // Masks 0xF800, 0x07E0 and 0x001F give 5, 6 and 5 bits.
      return x == 63488 && y == 2016 && z == 31;
    }
    return false;
  }

  /**
   * Specifies the bitmap type.
   * @param value The value to set.
   */
  public void setReserved(int value) {
    // Sets the type field; the file size does not depend on it, so dirty is left unchanged.
    this.fileHeader.second = value;
  }

  /**
   * Specifies the width of image.
   * @param value The value to set.
   */
  public void setWidth(int value) {
    if (this.infoHeader.getWidth() != value) {
      this.infoHeader.setWidth(value);
      this.dirty = true;
    }
  }

  /**
   * Returns the color format of the image.
   * @return The color format of the image.
   */
  public ColorModel2 getPixelFormat() {
    ColorModel2 colorFormat = null;
    switch (this.getBitCount()) {
      case 1:
        colorFormat = ColorModel2.indexed1();
      break;

      case 2:
        colorFormat = ColorModel2.indexed2();
      break;

      case 4:
        colorFormat = ColorModel2.indexed4();
      break;

      case 8:
        colorFormat = ColorModel2.indexed8();
      break;

      case 16:
        // Any 16-bit image without the 565 masks is treated as 555.
        if (this.isRgb565()) {
          colorFormat = ColorModel2.rgb16_565();
        }
        else {
          colorFormat = ColorModel2.rgb16_555();
        }
      break;

      case 24:
        colorFormat = ColorModel2.rgb24();
      break;

      case 32:
        colorFormat = ColorModel2.rgb32();
      break;

      default:
        // Bit counts other than the seven listed throw rather than returning null.
        throw new NotSupportedException(SystemStrings.concatAll("The ", CodePoints.codePointToString(this.getBitCount()), " is not supported."));
    }
    return colorFormat;
  }

  /**
   * Returns the bits per pixel.
   * @return The bits per pixel.
   */
  public int getBitCount() {
    return this.infoHeader.getBitCount();
  }

  /**
   * Returns the height of image.
   * @return The height of image.
   */
  public int getHeight() {
    return this.infoHeader.getHeight();
  }

  /**
   * Specifies the compression type of the image.
   * @param value The value to set.
   */
  public void setImageSize(long value) {
    this.infoHeader.setDuration(value);
  }

  /**
   * Reads a stream data of the {@link BmpImage BmpImage} class from a binary stream and initializes an instance.
   * @param stream The binary stream from which to read.
   */
  public void readFromStream(OffsetStream stream) {
    ContainerHolder holder;
    if (stream == null) {
      throw new ArgumentNullException("stream");
    }

    // Always parses from the start, whatever the stream position was. With throwEx true the holder
    // cannot be null here.
    stream.seekTo(0);
    holder = BmpImage.readImage(stream, true);
        
    holder.getState().copyTo(this.fileHeader);
    this.infoHeader = holder.getStream();
  }

  /**
   * Returns the value that indicates whatever the image is RLE compressed or not.
   * @return The value that indicates whatever the image is RLE compressed or not.
   */
  public boolean isRle() {
    // RLE means compression 2 at 4 bits or compression 1 at 8 bits; other pairs return false.
    return (this.getCompression() == 2L && (this.getBitCount() & 0xFFFF) == 4) || (this.getCompression() == 1L && (this.getBitCount() & 0xFFFF) == 8);
  }

  /**
   * Returns the width of image.
   * @return The width of image.
   */
  public int getWidth() {
    return this.infoHeader.getWidth();
  }

  /**
   * Specifies the number of color indices in the color table that are actually used by the bitmap.
   * @param value The value to set.
   */
  public void setXPixelsPerMeter(long value) {
    this.infoHeader.setMediaTime(value);
  }

  /**
   * Saves the {@link BmpImage BmpImage} class to a stream.
   * @param stream The stream where to save.
   */
  public void write(OffsetStream stream) {
    if (stream == null) {
      throw new ArgumentNullException("stream");
    }

    if (this.dirty) {
      this.updateHeaders();
    }

    // Validates before anything is written, so an invalid state throws with the stream untouched.
    // Only the file header is copied; infoHeader may be changed.
    validateHeaders(this.fileHeader.duplicate(), this.infoHeader, true);

    // Writes are serialized on the stream's underlying value so concurrent writers cannot
    // interleave fields.
    synchronized (stream.getValue()) {
      stream.seekTo(0);

      IntWriter writer = new IntWriter(stream);
      
      // Same order and widths as readImage parses.
      writer.writeShort(this.fileHeader.second);
      writer.writeUInt32(this.fileHeader.timestamp);
      writer.writeShort(this.fileHeader.first);
      writer.writeShort(this.fileHeader.flags);
      writer.writeUInt32(this.fileHeader.dataOffset);

      // The info header follows the 14-byte file header. Only the two headers are written here.
      ObjectHeader.writeTo(stream, this.infoHeader);
    }
  }

  /**
   * Returns the number of bytes that each scan line contains.
   * @return The number of bytes that each scan line contains.
   */
  public int getRowSize() {
    return computeRowSize(this.infoHeader);
  }

  /**
   * Returns the information header of *.bmp file.
   * @return The information header of *.bmp file.
   */
  public ObjectHeader getInfoHeader() {
    return this.infoHeader;
  }

  /**
   * Specifies the vertical resolution, in pixels per meter, of the target device for the bitmap.
   * @param value The value to set.
   */
  public void setYPixelsPerMeter(int value) {
    this.infoHeader.setRate(value);
  }

  /**
   * Specifies the height of image.
   * @param value The value to set.
   */
  public void setHeight(int value) {
    if (this.infoHeader.getHeight() != value) {
      this.infoHeader.setHeight(value);
      this.dirty = true;
    }
  }

  /**
   * Specifies the number of color indices that are required for displaying the bitmap.
   * @param value The value to set.
   */
  public void setColorsUsed(long value) {
    this.infoHeader.setDuration2(value);
  }

  /**
   * Returns the number of color indices in the color table that are actually used by the bitmap.
   * @return The number of color indices in the color table that are actually used by the bitmap.
   */
  public long getColorsUsed() {
    return this.infoHeader.getMediaTime();
  }

  /** Resets the state of the bitmap to default. */
  public void reset() {
    if (this.infoHeader == null) {
      this.infoHeader = ObjectHeader.create();
    }
    // 19778 is the value the validation message names as Bitmap. Offset 54 is the 14-byte file
    // header plus a 40-byte info header.
    this.setReserved(19778);
    this.fileHeader.dataOffset = 54L;
    this.infoHeader.setWidth(0);
    this.infoHeader.setHeight(0);
    this.infoHeader.setBitCount(32);
    this.setImageSize(0);
    this.infoHeader.setTimescale(0);
    this.infoHeader.setRate(0);
    this.infoHeader.setDuration2(0);
    this.infoHeader.setMediaTime(0);
    this.infoHeader.setPlanes(1);
    // 3779.527559055118 pixels per meter is 96 DPI.
    this.infoHeader.setTimescale(TypeUtil.toInt(Maths.roundHalfEven(3779.527559055118)));
    this.infoHeader.setRate(TypeUtil.toInt(Maths.roundHalfEven(3779.527559055118)));
    // With width and height 0 this sets raw size 0 and file size 54.
    this.updateHeaders();
  }

  /**
   * Returns the absolute location of the bitmap bits in the file expressed in bytes.
   * @return The absolute location of the bitmap bits in the file expressed in bytes.
   */
  public long getDataOffset() {
    return this.fileHeader.dataOffset;
  }

  /**
   * Returns the type of compression for a compressed bottom-up bitmap (top-down bitmaps cannot be compressed).
   * @return The type of compression for a compressed bottom-up bitmap (top-down bitmaps cannot be compressed).
   */
  public long getCompression() {
    return this.infoHeader.getCompression() & 0xFFFFFFFFL;
  }

  /**
   * Specifies the horizontal resolution, in pixels per meter, of the target device for the bitmap.
   * @param value The value to set.
   */
  public void setPlanes(int value) {
    this.infoHeader.setTimescale(value);
  }
}
