package app.buffer.view;

// Holds the first table of Constants.idBytes
final class ByteTableHolder {
  /**
   * This shares the array reference itself and makes no copy.
   */
  static byte[] table = Constants.idBytes[0];
}
