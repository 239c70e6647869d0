package font.opentype.table;

import app.util.assertion.Assert;

/**
 * Holds the header and data of a font table.
 */
class FontTable
{
  /**
   * The table header.
   */
  public TableRecord header;


  /**
   * Table data.
   */
  public byte[] data;


  /**
   * Creates a table from its tag and data.
   *
   * @param name Tag of the table.
   * @param bytes The table data.
   */
  public FontTable(String name, byte[] bytes)
  {
    // Null data is rejected up front because its length is read right after.
    Assert.checkWithMessage(bytes != null, "Data cannot be null");

    header = new TableRecord();
    header.name = name;
    // The checksum field holds the data length here.
    header.checksum = bytes.length;
    data = bytes;
    writer = new Type1Writer(bytes);
  }

  protected final void writeLong(int offset, long value) {
    writer.seek(offset);
    writer.writeUInt(value);
  }

  /**
   * Writes value as an unsigned 16-bit number at the given offset.
   */
  protected final void writeUShort(int offset, int value) {
    writer.seek(offset);
    writer.writeUShort(value);
  }

  protected final void writeShort(int offset, short value) {
    writer.seek(offset);
    writer.writeShort(value);
  }

  private Type1Writer writer;
}
