/*
 * Holds the mutable state a frame decoder shares between steps: offsets and masks, white and black
 * levels, colour matrices, lookup and quant tables, and two Bank objects. The constructor
 * allocates each array at a fixed size and fills both bank slots, so the getters return usable
 * arrays before any setter runs. The getters return the arrays themselves, so callers fill them in
 * place.
 */
package app.frame.codec;

public class FrameDecoder2 {

  // <editor-fold defaultstate="collapsed" desc="Fields">
  private long offset;
  private long lowWord;
  private long mask;
  private long sampleOffset;
  private float gainR, gainG;
  private float exposure;
  private FrameSettings listener;
  private int colorSpace;
  private int[] lookupTable;
  private long[] history;
  private int[][] quantTable;
  private float[] weights;
  private float[] coefficients;
  private float[][] colorMatrix;
  private float[][] inverseMatrix;
  private float[][] transposeMatrix;
  private char[] symbols;
  private long[] offsets;
  private Bank[] banks;
  private int[] counters;
  private int size;
  private int kind;
  private long maximum;
  private long black;
  // </editor-fold>
  // <editor-fold defaultstate="collapsed" desc="Constructors">
  public FrameDecoder2() {
    int c;
    // 65536 entries, so any index from 0 to 0xffff is in range.
    lookupTable = new int[65536];
    history = new long[4102];
    quantTable = new int[8][8];
    weights = new float[4];
    coefficients = new float[4];
    colorMatrix = new float[3][4];
    inverseMatrix = new float[3][4];
    // 4x3, the transposed shape of the 3x4 colour and inverse matrices.
    transposeMatrix = new float[4][3];
    symbols = new char[0x40];
    offsets = new long[8];
    banks = new Bank[2];
    counters = new int[2];
    // A new array holds null in each slot, so this loop fills both Bank slots before getBanks
    // hands them out.
    for(c = 0; c < banks.length; ++c) {
      banks[c] = new Bank();
    }
  }

  // </editor-fold>
  // <editor-fold defaultstate="collapsed" desc="Getters and Setters">
  public long getOffset() {
    return offset;
  }

  public long getLowWord() {
    return lowWord;
  }

  public long getMask() {
    return mask;
  }

  public long getSampleOffset() {
    return sampleOffset;
  }

  public void setLowWord(long lowWord) {
    // The mask keeps the low 32 bits, so a negative int widened to long is stored as unsigned: -1
    // becomes 4294967295.
    this.lowWord = lowWord & 0xffffffffL;
  }

  public void setOffset(long offset) {
    // Same mask as setLowWord: 0x100000010L is stored as 0x10.
    this.offset = offset & 0xffffffffL;
  }

  /**
   * Unlike the offset and the low word, the mask and the sample offset are stored unmasked.
   */
  public void setMask(long mask) {
    this.mask = mask;
  }

  public void setSampleOffset(long sampleOffset) {
    this.sampleOffset = sampleOffset;
  }

  public void setGainR(float gainR) {
    this.gainR = gainR;
  }

  public void setGainG(float gainG) {
    this.gainG = gainG;
  }

  public void setExposure(float exposure) {
    this.exposure = exposure;
  }

  public void setListener(FrameSettings listener) {
    this.listener = listener;
  }

  public FrameSettings getListener() {
    return listener;
  }

  public void setColorSpace(int colorSpace) {
    this.colorSpace = colorSpace;
  }

  public int[] getLookupTable() {
    return lookupTable;
  }

  /**
   * Replaces the table, so arrays already taken from getLookupTable stop tracking this decoder.
   */
  public void setLookupTable(int[] lookupTable) {
    this.lookupTable = lookupTable;
  }

  public long[] getHistory() {
    return history;
  }

  public int[][] getTable() {
    return quantTable;
  }

  public float[] getValues() {
    return weights;
  }

  public float[] getCoefficients() {
    return coefficients;
  }

  public float[][] getColorMatrix() {
    return colorMatrix;
  }

  public float[][] getInverseMatrix() {
    return inverseMatrix;
  }

  /**
   * No shape check here; getTransposeMatrix stays 4x3 whatever is stored.
   */
  public void setInverseMatrix(float[][] inverseMatrix) {
    this.inverseMatrix = inverseMatrix;
  }

  public float[][] getTransposeMatrix() {
    return transposeMatrix;
  }

  public char[] getSymbols() {
    return symbols;
  }

  public void setSymbols(char[] symbols) {
    this.symbols = symbols;
  }

  public long[] getOffsets() {
    return offsets;
  }

  public Bank[] getBanks() {
    return banks;
  }

  public void setColorMatrix(float[][] matrix) {
    this.colorMatrix = matrix;
  }
  // </editor-fold>

  public void setSize(int size) {
    this.size = size;
  }

  public void setKind(int kind) {
    this.kind = kind;
  }

  /**
   * Largest raw value: the sensor's white level.
   */
  public long getMaximum() {
    return maximum;
  }

  public void setMaximum(long maximum) {
    this.maximum = maximum;
  }

  /**
   * Raw value of black, common to all channels; getOffsets holds what each channel adds.
   */
  public long getBlack() {
    return black;
  }

  public void setBlack(long black) {
    this.black = black;
  }
}
