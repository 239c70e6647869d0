/*
 * Holds a flag, a length and a byte array as mutable properties on top of BaseValue, with final
 * accessors that only store and return them. Nothing ties length to the array's size.
 */
package app.codec.header;

import lib.common.model.BaseValue;

public class Header extends BaseValue {
  
  // #region Properties

  private boolean flag;


  private int length;
  private byte[] data;
  public final int getLength() {
		return this.length;
	}
  public final byte[] getData() {
		return this.data;
	}
  public final boolean isFlag() {
		return this.flag;
	}
	public final void setFlag(boolean value) {
		this.flag = value;
	}
	public final void setData(byte[] value) {

		this.data = value;

	}
	public final void setLength(int value) {

		this.length = value;

	}



  // #endregion Properties

}
