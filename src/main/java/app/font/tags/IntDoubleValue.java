/*
 * Block with id 1064 whose data is an int followed by a double.
 */
package app.font.tags;

import lib.common.blocks.Block;
import lib.common.geometry.OffsetStream;
import app.buffer.view.ByteCodec;

public final class IntDoubleValue extends Block {
  public IntDoubleValue() {
    this.setId((short) 1064);
  }

  @Override
  public final int getDataLength() {
    // Twelve bytes: four for the int and eight for the double, matching the two writes in
    // writeData.
    return 12;
  }

  public final void setDecimal(double decimal) {
    this.decimal = decimal;
  }

  public final void setInteger(int integer) {
    this.integer = integer;
  }

  @Override
  protected final void writeData(OffsetStream stream) {
    // The integer must be written before the decimal, because readers of this twelve-byte layout
    // expect that order.
    stream.write(ByteCodec.intToBytes(this.integer));
    stream.write(ByteCodec.doubleToBytes(this.decimal));
  }

  private int integer;
  private double decimal;
}
