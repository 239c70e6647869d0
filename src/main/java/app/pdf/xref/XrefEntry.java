package app.pdf.xref;

import app.number.value.PdfEncryptable;
import app.array.CodePointHelper;
import app.array.InvalidOperationException;
import app.array.StringUtil;

import java.util.Comparator;

/**
 * Class for working with entries of cross reference.
 */
public class XrefEntry implements Cloneable {
  /**
   * Object generation number.
   */
  private int generation;
  /**
   * XrefEntry in use flag. 0 - used entry, 1 - free entry.
   */
  private int inUse;
  /**
   * Object number
   */
  private int objectId;
  /**
   * Object offset in bytes from the beginning of the file.
   */
  private long offset;

  /**
   * Index of the object in object stream.
   */
  private int indexInStream;

  /**
   * Object stream objectId.
   */
  private int streamObjectId;

  /**
   * Next available object field.
   */
  private int nextFeedId;

  /**
   * Flag whether object is compressed.
   */
  private boolean compressed;

  /**
   * Compares entries by object number, then by generation.
   */
  public static final class OffsetComparator implements Comparator {

    /**
     * Orders by object number, then generation. The offset is not consulted.
     */
    public final int compare(Object obj1, Object obj2) {
      int optimDiff;
      XrefEntry entrx = (XrefEntry) obj1;
      XrefEntry entry1x =
          (XrefEntry) obj2;

      if ((optimDiff = CodePointHelper.compareCodePoints(entrx.getObjectId(), entry1x.getObjectId())) == 0) {
        return CodePointHelper.compareCodePoints(entrx.getGeneration(), entry1x.getGeneration());
      } else {
        return optimDiff;
      }
    }
  }

  /**
   * Gets offset of object.
   * @return The offset of the object.
   */
  public final long getOffset() {
    return this.offset;
  }

  /**
   * Gets object generation.
   * @return The generation of the object.
   */
  public final int getGeneration() {
    return this.generation;
  }

  /**
   * Gets a value indicating whether entry is in use.
   */
  public final int getInUse() {
    return this.inUse;
  }

  /**
   * Gets object number.
   */
  public final int getObjectId() {
    return this.objectId;
  }

  /**
   * Sets object number.
   */
  public final void setObjectId(int value) {
    this.objectId = value;
  }

  /**
   * Initializes a new instance of the class.
   */
  public XrefEntry() {
    super();
  }

  /**
   * Initializes a new instance of the class.
   * @param id Object identifier.
   * @param gen Generation of the object.
   * @param position Absolute offset in bytes from the beginning of the file.
   */
  public XrefEntry(int id, int gen, long position) {
    this();
    this.objectId = id;
    this.generation = gen;
    this.offset = position;
  }

  /**
   * Initializes a new instance of the class using
   * <see cref="PdfEncryptable"/> object.
   * @param ref <see cref="PdfEncryptable"/> object.
   */
  public XrefEntry(PdfEncryptable ref) {
    // Takes only the object number from ref. The entry starts in use at offset 0.
    this();
    this.objectId = ref.getObjectId();
    this.generation = this.generation;
    this.offset = 0;
    this.inUse = 0;
  }

  /**
   * Parses entry for cross reference table.
   * @param chars Single entry line as characters.
   * @param position Sequential number of entry in cross reference
   * table.
   */
  public final void parseEntry(char[] chars, int position) {
    // Reads a fixed-width line: offset in chars 0-9, generation in 11-15, type at 17. Non-digits
    // are skipped, so "0000001234 00000 n" gives offset 1234, generation 0, in use. Lines shorter
    // than 18 chars throw, and a field with no digits makes parsing throw NumberFormatException.
    String value = "";
    for (int i = 0; i < 10; i++) {
      if (Character.isDigit(chars[i])) {
        value += chars[i];
      }
    }

    this.offset = Long.parseLong(value);
    value = "";
    for (int i = 11; i < 16; i++) {
      if (Character.isDigit(chars[i])) {
        value += chars[i];
      }
    }

    this.generation = Integer.parseInt(value);

    // Any type letter other than 'n' or 'f' leaves inUse unchanged.
    switch (chars[17]) {
      case 'n':
        this.inUse = 0;
        break;
      case 'f':
        this.inUse = 1;
        break;
    }

    // The object number comes from the caller's position, not from the line.
    this.objectId = position;
  }

  /**
   * Gets a value indicating whether XrefEntry is compressed object.
   */
  public final boolean isCompressed() {
    return this.compressed;
  }

  /**
   * Formats entry at given position.
   * @param position Entry absolute position.
   * @return Formatted XrefEntry.
   */
  public final String formatWithOffset(long position) {
    // Adds position to the stored offset for output only; the field is unchanged. Offset 100 at
    // position 5000 with generation 0 gives "0000005100 00000 n\r\n", exactly 20 chars.
    String val = StringUtil.format("{0:D10} {1:D5} {2}\r\n",
        position + this.offset,
        this.generation,
        this.inUse == 0 ? "n" : "f");

    // Entries must be exactly 20 bytes. An offset over ten digits or a generation over five digits
    // makes the line longer and throws.
    if (val.length() > 20) {
      throw new InvalidOperationException("Length of reference item longer then 20 bytes.");
    }

    return val;
  }

  /**
   * Sets generation of object.
   * @param gen The generation value.
   */
  public final void setGeneration(int gen) {
    this.generation = gen;
  }

  /**
   * Sets the index of the object in object stream.
   * @param index The object index.
   */
  public final void setIndexInStream(int index) {
    this.indexInStream = index;
  }

  /**
   * Formats entry for cross-reference table.
   * @return Formatted XrefEntry.
   */
  public final String toEntryString() {
    String val = StringUtil.format("{0:D10} {1:D5} {2}\r\n",
        this.offset,
        this.generation,
        this.inUse == 0 ? "n" : "f");

    if (val.length() > 20) {
      throw new InvalidOperationException("Length of reference item longer then 20 bytes.");
    }

    return val;
  }

  /**
   * Sets a value indicating whether XrefEntry is compressed object.
   */
  public final void setCompressed(boolean flag) {
    this.compressed = flag;
  }

  /**
   * Sets a value indicating whether entry is in use.
   */
  public final void setInUse(int flag) {
    this.inUse = flag;
  }

  /**
   * Sets offset of object.
   * @param position The position in bytes from the beginning of the file.
   */
  public final void setOffset(long position) {
    this.offset = position;
  }

  public final void setObjectNumber(int position) {
    this.objectId = position;
  }

  public final void setNextFeedId(int position) {
    this.nextFeedId = position;
  }

  public final void setStreamObjectId(int position) {
    this.streamObjectId = position;
  }

  /**
   * Converts to array of bytes.
   * @param widthOffset Width of the last field (generation or index in stream).
   * @param widthGen Width of the middle field (offset, next free id or stream object id).
   * @return Array of byte.
   */
  public final byte[] toBytes(int widthOffset, int widthGen) {
    // Layout: one type byte, then widthGen bytes of the middle field, then widthOffset bytes of
    // the last field, big-endian. For example, widthGen 3 and widthOffset 2 with in-use offset
    // 0x012345 and generation 0 give {1, 0x01, 0x23, 0x45, 0, 0}.
    byte[] bytes = new byte[widthOffset + widthGen + 1];

    if (this.compressed) {
      // Type 2 marks a compressed entry, 1 an in-use entry (inUse 0), and 0 a free entry.
      bytes[0] = 2;
    } else {
      bytes[0] = (byte) (this.inUse == 0 ? 1 : 0);
    }

    byte[] widthOffsetBytes = new byte[widthGen];

    for (int i = 0; i < widthGen; i++) {
      if (this.compressed) {
        // Shifts 8 bits per remaining byte. The cast keeps the low byte, so high bytes beyond the
        // width are dropped.
        long temp = this.streamObjectId >> ((widthGen - i - 1) << 3);
        widthOffsetBytes[i] = (byte) temp;
      } else if (this.inUse == 1) {
        long temp = this.nextFeedId >> ((widthGen - i - 1) << 3);
        widthOffsetBytes[i] = (byte) temp;
      } else {
        long temp = this.offset >> ((widthGen - i - 1) << 3) & 0xFF;
        widthOffsetBytes[i] = (byte) temp;
      }
    }

    int pos = 1;

    for (int i = 0; i < widthGen; i++) {
      bytes[pos++] = widthOffsetBytes[i];
    }

    byte[] widthGenBytes = new byte[widthOffset];

    // The last field holds the index in the stream for compressed entries, and the generation
    // otherwise, including for free entries.
    for (int i = 0; i < widthOffset; i++) {
      if (this.compressed) {
        int temp = this.indexInStream >> ((widthOffset - i - 1) << 3);
        widthGenBytes[i] = (byte) temp;
      } else {
        int temp = this.generation >> ((widthOffset - i - 1) << 3);
        widthGenBytes[i] = (byte) temp;
      }
    }

    for (int i = 0; i < widthOffset; i++) {
      bytes[pos++] = widthGenBytes[i];
    }

    return bytes;
  }

  /**
   * Returns the string implementation of current object.
   * @return String implementation of current object.
   */
  public String toString() {
    return StringUtil.format("ID:{0}, Generation:{1}, Offset:{2}, IsCompressed:{3}, NextFeedId:{4}, StreamObjectID:{5}, IndexInStream:{6}, InUse:{7}",
        this.objectId, this.generation, this.offset, this.compressed, this.nextFeedId, this.streamObjectId, this.indexInStream, this.inUse == 0 ? "n" : "f");
  }

  /**
   * Gets the object stream object id.
   * @return The object stream object id.
   */
  public final int getStreamObjectId() {
    return this.streamObjectId;
  }

}
