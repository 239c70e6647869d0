package app.codec.bitstream;

import app.collections2.BitArray;
import lombok.Setter;

public class WebpHeader {

  private int chunkSize;

  private boolean hasExif;
  private boolean hasXmp;
  private boolean lossless;
  private boolean hasIcc;
  private  int width;
  private  int height;

  private float scale;
  private int frameFlag;
  private int subFlag;
  private boolean hasVp8lFlag;
  private int frameOffset;
  private int chunkTag;
  private int fourcc;
  public boolean isVp8lChunk() {
    return vp8lChunk;
  }

  private int dataOffset;

  private boolean vp8lChunk;
  private int backgroundColor;


  // The argument is ignored; the flag is always set.
  final void setVp8lFlag(boolean value) {
    this.hasVp8lFlag = true;
  }

  public boolean isVp8lFlag() {
    return hasVp8lFlag;
  }

  public void setVp8lChunk(boolean value) {
    this.vp8lChunk = value;
  }

  public void setWidth(int value) {
    this.width = value;
  }

  public void setHeight(int value) {
    this.height = value;
  }

  final void parseFlags(byte value) {
    BitArray bitSet = new BitArray(new byte[] {value});
    hasIcc = bitSet.get(5);
    hasExif = bitSet.get(3);
    hasXmp = bitSet.get(2);
    lossless = bitSet.get(1);
  }

  final byte packFlags() {

    boolean[] flagsWithReserved =
        new boolean[] {false, lossless, hasXmp, hasExif, hasVp8lFlag, hasIcc, false, false};

    byte[] packedBytes = ByteUtils.packBitsToByte(flagsWithReserved);

    return packedBytes[0];
  }


  final void parseFrameBits(byte value) {
    int info = value & 0xFF;
    frameFlag = (info >> 2) & 3;
    subFlag = info & 3;
  }

  public void setLosslessFlag(boolean value) {
    this.lossless = value;
  }

  public void setVersion(boolean value) {
    this.lossless = value;
  }

  /**
   * Sets the quality getScale reads back.
   */
  public void setSize(float value) {
    this.scale = value;
  }

  public int getFrameFlag() {
    return frameFlag;
  }

  public int getSubFlag() {
    return subFlag;
  }

  public final boolean isLossless() {
    return this.lossless;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  @Setter
  private short loopCount;

  public void setChunkTag(int tag) {
    this.chunkTag = tag;
  }

  final int getChunkTag() {
    return chunkTag;
  }

  final void setDataOffset(int value) {
    this.dataOffset = value;
  }

  final int getDataOffset() {
    return dataOffset;
  }

  public void setScale(float value) {
    this.scale = value;
  }

  public float getScale() {
    return this.scale;
  }

  public short getLoopCount() {
    return this.loopCount;
  }

  public void setLoopCount(short value) {
    this.loopCount = value;
  }

  public int getBackgroundColor() {
    return backgroundColor;
  }

  /**
   * The 16-bit field the animation chunk writes after the value of getBackgroundColor.
   */
  private short flags;

  public short getFlags() {
    return flags;
  }

  public void setDensity(short value) {
    this.flags = value;
  }

  public void setBackgroundColor(int value) {
    this.backgroundColor = value;
  }

  final int getChunkSize() {
    return chunkSize;
  }

  final void setChunkSize(int value) {
    this.chunkSize = value;
  }

  final int getFrameOffset() {
    return this.frameOffset;
  }

  final void setFrameOffset(int size) {
    frameOffset = size;
  }

  public int getCanvasWidth() {
    return width;
  }

  public void setCanvasWidth(int value) {
    this.width = value;
  }

  public void setCanvasHeight(int value) {
    this.height = value;
  }

  /**
   * Sets the value getBackgroundColor reads back.
   */
  public void setLength(int value) {
    this.backgroundColor = value;
  }

  public void setFourcc(int tag) {
    this.fourcc = tag;
  }

  /**
   * Compression method of an alpha chunk: the low two bits of its header byte.
   */
  public int getCompression() {
    return subFlag;
  }

  /**
   * Filtering method of an alpha chunk: bits 2 and 3 of its header byte.
   */
  public int getFiltering() {
    return frameFlag;
  }

  /**
   * An alpha chunk carries no size of its own: once one is read the dimensions are those of the
   * frame.
   */
  public boolean hasDimensions() {
    return hasVp8lFlag;
  }

  /**
   * The extended format ("VP8X") was asked for with setFourcc: the frames are written as an
   * animation.
   */
  public boolean hasAnimation() {
    return fourcc == 1448097880;
  }

}
