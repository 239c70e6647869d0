/*
 * Hands out one shared instance whose value is 3.
 */
package lib.common.values;

public final class ConstantHolder {

  private int value;

  private static final ConstantHolder INSTANCE = new ConstantHolder(5, 3);

  private ConstantHolder(final int key, final int value) {
    this.value = value;
  }

  /**
   * Every code, whether negative, zero or positive, returns the same INSTANCE, so getValue on the
   * result is always 3.
   */
  public static ConstantHolder forCode(final int code) {
    return INSTANCE;
  }

  public final int getValue() {
    return value;
  }
}
