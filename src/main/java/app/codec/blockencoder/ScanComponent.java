/*
 * Holds one component's scan and sampling parameters as plain fields. Horizontal and vertical
 * sampling share the byte samplingFactors in its high and low four bits, and the AC and DC table
 * ids share packedTables the same way. Several setter and getter pairs under different names read
 * and write one field: width and scaled width, height and block height, restart interval and block
 * rows, and scan decoder and resampler.
 */
package app.codec.blockencoder;

import app.jpeg.resample.ByteUpsampler;

public class ScanComponent {
   private byte scanType;
   private byte approximationLow;
   private int restartInterval;
   /**
    * The horizontal factor sits in bits 4 to 7 and the vertical one in bits 0 to 3, so 2 and 1
    * pack to 0x21.
    */
   public byte samplingFactors;
   /**
    * The AC table id sits from bit 4 up and the DC table id in the low four bits.
    */
   private int packedTables;
   public int componentId;
   private int predictor;
   private int successiveHigh;
   private int precision;
   private int blockWidth;
   private int width;
   private int height;
   private int totalComponents;
   private int bitDepth;
   private ByteUpsampler scanDecoder;
   public int blocksPerLine;
   private int blocksPerLineRemainder;
   private int blockRowsRemainder;
   private int mcuWidth;
   private int mcuHeight;
   private int blocksPerMcu;

   public ScanComponent() {
   }

   /**
    * AC is packed before DC; setDcTableId keeps only bits 4 to 7 of the old value, so an AC id
    * below 16 survives.
    */
   public ScanComponent(byte scanType, byte horizontal, byte vertical, byte approximationLow, byte acTable,
         byte dcTable) {
      this.scanType = scanType;
      this.setHorizontalSampling(horizontal);
      this.setVerticalSampling(vertical);
      this.approximationLow = approximationLow;
      this.setAcTableId(acTable);
      this.setDcTableId(dcTable);
   }

   public byte getScanType() {
      return this.scanType;
   }

   public int getRestartInterval() {
      return this.restartInterval;
   }

   public void setPackedTables(int packedTables) {
      this.packedTables = packedTables;
   }

   public byte getDcTableId() {
      return (byte) (this.packedTables & 15);
   }

   public int getPredictor() {
      return this.predictor;
   }

   public void setDcTableId(byte dcTable) {
      // Keeps bits 4 to 7 of the packed value and ORs in the DC id; getDcTableId reads back only
      // the low four bits.
      this.packedTables = (dcTable & 255) | this.packedTables & 240;
   }

   public void setAcTableId(byte acTable) {
      // Shifts the AC id above the DC bits and ORs it in, so any bits already set stay set.
      this.packedTables = (acTable & 255) << 4 | this.packedTables;
   }

   public int getHeight() {
      return this.height;
   }

   public void setScanDecoder(ByteUpsampler scanDecoder) {
      this.scanDecoder = scanDecoder;
   }

   public byte getApproximationLow() {
      return this.approximationLow;
   }

   public int getSuccessiveHigh() {
      return this.successiveHigh;
   }

   public void setWidth(int width) {
      this.width = width;
   }

   public void setRestartInterval(int interval) {
      this.restartInterval = interval;
   }

   public void setHorizontalSampling(byte horizontal) {
      // ORs the shifted factor into the whole current byte, so a vertical factor already in the
      // low bits is kept.
      this.samplingFactors = (byte) ((horizontal & 255) << 4 | this.samplingFactors & 255);
   }

   public ByteUpsampler getScanDecoder() {
      return this.scanDecoder;
   }

   public byte getVerticalSampling() {
      return (byte) (this.samplingFactors & 15);
   }

   public void setBlockWidth(int blockWidth) {
      this.blockWidth = blockWidth;
   }

   public void setScanType(byte scanType) {
      this.scanType = scanType;
   }

   public void setTotalComponents(int total) {
      this.totalComponents = total;
   }

   public int getBlockWidth() {
      return this.blockWidth;
   }

   public byte getAcTableId() {
      return (byte) (this.packedTables >> 4);
   }

   public int getTotalComponents() {
      return this.totalComponents;
   }

   public byte getHorizontalSampling() {
      // Masking with 0xFF first stops a byte above 127 from sign-extending: 0xA1 gives 10, not -6.
      return (byte) ((this.samplingFactors & 0xFF) >> 4);
   }

   public void setApproximationLow(byte value) {
      this.approximationLow = value;
   }

   public void setPrecision(int precision) {
      this.precision = precision;
   }

   public void setPredictor(int predictor) {
      this.predictor = predictor;
   }

   public int getWidth() {
      return this.width;
   }

   public void setSuccessiveHigh(int successive) {
      this.successiveHigh = successive;
   }

   public void setHeight(int height) {
      this.height = height;
   }

   public void setBitDepth(int bitDepth) {
      this.bitDepth = bitDepth;
   }

   public void setVerticalSampling(byte vertical) {
      // Keeps the horizontal factor in bits 4 to 7 and ORs the vertical one into the low bits.
      int value = vertical & 255;
      int current = this.samplingFactors & 255;
      value = value | current & 0xF0;
      this.samplingFactors = (byte) value;
   }

   /**
    * Block rows are kept as the restart interval, the count getRestartInterval reads back.
    */
   public void setBlockRows(int blockRows) {
      this.restartInterval = blockRows;
   }

   public void setScaledWidth(int width) {
      this.width = width;
   }

   public void setScaledHeight(int height) {
      this.height = height;
   }

   public void setResampler(ByteUpsampler resampler) {
      this.scanDecoder = resampler;
   }

   public void setBlocksPerLineRemainder(int remainder) {
      this.blocksPerLineRemainder = remainder;
   }

   public void setBlockRowsRemainder(int remainder) {
      this.blockRowsRemainder = remainder;
   }

   /**
    * Block rows in the last MCU row: the remainder of the block rows by the vertical sampling,
    * in 1..v.
    */
   public int getLastRowBlockCount() {
      return this.blockRowsRemainder;
   }

   public int getMcuWidth() {
      return this.mcuWidth;
   }

   public void setMcuWidth(int mcuWidth) {
      this.mcuWidth = mcuWidth;
   }

   public int getMcuHeight() {
      return this.mcuHeight;
   }

   public void setMcuHeight(int mcuHeight) {
      this.mcuHeight = mcuHeight;
   }

   public int getBlocksPerMcu() {
      return this.blocksPerMcu;
   }

   public void setBlocksPerMcu(int blocksPerMcu) {
      this.blocksPerMcu = blocksPerMcu;
   }

   /**
    * The component's height in blocks within one MCU, as setHeight stores it.
    */
   public int getBlockHeight() {
      return this.height;
   }

   /**
    * The rows of blocks per MCU, as getBlockHeight.
    */
   public int getSamplingFactors() {
      return getBlockHeight();
   }

   /**
    * The component identifier from the frame header.
    */
   public int getId() {
      return this.componentId;
   }
}
