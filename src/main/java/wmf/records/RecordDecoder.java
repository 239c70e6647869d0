/*
 * Holds a brush definition, either read from one of several record layouts or set directly by the
 * painter, and turns it into a brush object on demand. The read methods fill in kind, color and
 * extra value, or store raw image bytes with kind 0xF0. createCommand then picks the brush type
 * from kind and keeps the result.
 */
package wmf.records;

import app.dex.util.access.TypeUtil;
import app.graphics.text.Brush;
import app.graphics.text.GradientBrush;
import app.graphics.text.DrawColor;
import app.graphics.text.EmbeddedFont;
import app.graphics.text.Matrix2;
import app.graphics.text.SolidBrush;
import app.graphics.text.StyledElement;
import app.imaging.hatch.ArgumentNullException;

// brush record read from a metafile; creates the matching brush object
final class RecordDecoder implements ChunkHandler {
  /**
   * Handle value shared through setValue and getValue; readHeader and readDibHeader overwrite it.
   */
  private int slot;
  private int offset;
  private byte[] data;
  private Brush decoded;
  private int kind = 0;
  private DrawColor brushColor = DrawColor.DEFAULT_COLOR;
  private DrawColor textColor = DrawColor.PRESET_COLOR_142;
  private int extra = 0;

  @Override
  public final void setValue(int value) {
    this.slot = value;
  }

  final void setBrushColor(DrawColor color) {
    this.brushColor = color;
  }
  
  /**
   * Kind 0 gives a solid brush and 2 a gradient built from extra and both colors. 0xF0 gives a
   * styled element from the stored bytes with the matrix applied. Kind 1 returns null, and any
   * other kind returns the last brush created, or null if none was. Every case except kind 1
   * stores its result in decoded.
   */
  final Brush createCommand(Matrix2 matrix) {
	switch (this.kind) {
      case 0x0:
        this.decoded = new SolidBrush(this.brushColor);
        return this.decoded;
      case 0x2:
        this.decoded = new GradientBrush(this.extra, this.brushColor, this.textColor);
        return this.decoded;
      case 0xF0:
        StyledElement styledElement = new EmbeddedFont(this.data, 0);
        styledElement.setStyle(matrix);
        this.decoded = styledElement;
        return this.decoded;
      case 0x1:
        return null;
      default:
        return this.decoded;
    }
  }

  /**
   * Reads a slot plus 32-bit kind and extra, whereas readRecord reads a 16-bit kind and extra and
   * no slot.
   */
  final void readHeader(MetafileRecordReader reader) {
    this.slot = reader.readInt32();
    this.kind = TypeUtil.convert(reader.readUInt32(), 10);
    this.brushColor = reader.readColor();
    this.extra = reader.readInt32();
  }

  /**
   * The argument is ignored; kind 1 makes createCommand return null.
   */
  final void setNullKind(int unused) {
    this.kind = 1;
  }

  final void readRecord(WmfReader reader){
	this.kind = reader.readInt16();
    this.brushColor = reader.readColor();
    this.extra = reader.readInt16();
  }

  final void readPayload(WmfReader reader, int length) {
    this.kind = 0xF0;
    this.offset = 0;
    this.data = reader.readBytes(length);
  }

  final int getKind() {
    return this.kind;
  }

  /**
   * The record start is taken as 8 bytes before the current position, and the header offset is
   * counted from it; for example, position 108 with offset 32 seeks to 132. The two unassigned
   * reads only move past fields.
   */
  final void readDibHeader(MetafileRecordReader reader) {
    int recordStart = (int) reader.getBaseStream().getPosition() - 8;
    this.slot = reader.readInt32();
    this.kind = 0xF0;
    this.offset = 0;
    reader.readInt32();
    int headerOffset = reader.readInt32();
    int headerSize = reader.readInt32();
    reader.readInt32();
    int bitsSize = reader.readInt32();
    reader.getBaseStream().setPosition(recordStart + headerOffset);
    this.data = ArgumentNullException.readImageData(reader, headerSize, bitsSize);
  }

  final void setTextColor(DrawColor color) {
    this.textColor = color;
  }

  @Override
  public final int getTag() {
    return 1;
  }

  @Override
  public final int getValue() {
    return this.slot;
  }

  /**
   * Same as readPayload except that the bytes go through readCompressedData.
   */
  final void readCompressed(WmfReader reader, int length) {
    this.kind = 0xF0;
    this.offset = 0;
    this.data = ArgumentNullException.readCompressedData(reader, length);
  }
}
