/*
 * Holds the integer state for a scan: image size and row stride, sample precision, the selected
 * table ids, the scan index, the restart interval, and arrays of component ids, DC and AC tables,
 * Huffman codes and a 64-entry zigzag order. Array getters hand out the live arrays, so callers
 * fill tables in place. Only huffmanCodes stays null until its setter runs.
 */
package app.frame.codec;

public class IntState {

  // <editor-fold defaultstate="collapsed" desc="Fields">
  private int width,  height, rowStride;
  private int precision;
  private int acTableId;
  private int dcTableId;
  private int scanIndex;
  private int restartInterval;
  
  /**
   * Six slots; index 6 or above throws ArrayIndexOutOfBoundsException.
   */
  private int[] componentIds = new int[6];
  /**
   * 20 slots, each null until a table is stored into it through getDcTables.
   */
  private int[][] dcTables = new int[20][];
  /**
   * Same 20 null slots as dcTables.
   */
  private int[][] acTables = new int[20][];
  private int[] huffmanCodes;
  /**
   * 64 entries, all zero until a caller fills them.
   */
  private int[] zigzag = new int[64];
  // </editor-fold>
  // <editor-fold defaultstate="collapsed" desc="Getters and Setters">
  public void setWidth(int width) {
    this.width = width;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setRowStride(int rowStride) {
    this.rowStride = rowStride;
  }

  public void setPrecision(int precision) {
    this.precision = precision;
  }

  public void setAcTableId(int acTableId) {
    this.acTableId = acTableId;
  }

  public int[] getComponentIds() {
    return componentIds;
  }

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  public int getDcTableId() {
    return dcTableId;
  }

  public void setDcTableId(int dcTableId) {
    this.dcTableId = dcTableId;
  }

  public int getAcTableId() {
    return acTableId;
  }

  public int getRowStride() {
    return rowStride;
  }

  public int getPrecision() {
    return precision;
  }

  public final int getScanIndex() {
    return scanIndex;
  }

  public final void setScanIndex(int scanIndex) {
    this.scanIndex = scanIndex;
  }

  public final int[][] getAcTables() {
    return acTables;
  }

  public final int[][] getDcTables() {
    return dcTables;
  }

  public final int[] getZigzag() {
    return zigzag;
  }

  public int[] getHuffmanCodes() {
    return huffmanCodes;
  }

  public void setHuffmanCodes(int[] huffmanCodes) {
    this.huffmanCodes = huffmanCodes;
  }

  public int getRestartInterval() {
    return restartInterval;
  }

  public void setRestartInterval(int restartInterval) {
    this.restartInterval = restartInterval;
  }
  // </editor-fold>
}
