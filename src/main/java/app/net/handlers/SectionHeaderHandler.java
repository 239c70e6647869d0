/*
 * Reads a header into the record's Pixmap and checks two fixed header values. It then copies a
 * pixel block placed to end chunkId bytes past the length field and stores the pixmap in the
 * root's textures under its existing index.
 */
package app.net.handlers;

import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import app.dex.util.access.TypeUtil;
import sim.entity.node.Entity2;
import sim.entity.node.Pixmap;

/**
 * Reads a section header with its pixel data into a {@link Pixmap}.
 */
public class SectionHeaderHandler extends PacketHandler {
  @Override
  public void handle(RecordReader reader, ArchiveLoader loader,
                     Entity2 record, int chunkId) {
    final Pixmap packet = TypeUtil.getComponent(record, Pixmap.class);
    if (packet == null) {
      return;
    }
    packet.setFormat(reader.readInt());
    if (reader.readInt() != 0x28) {
      return;
    }
    int x = reader.readInt();
    int y = reader.readInt();
    reader.getSource().seek(2, 1);
    if (reader.readShort() != 1) {
      return;
    }
    reader.getSource().seek(4, 1);
    int pixels = reader.readInt() + 0x17;
    if (pixels == 0) {
      return;
    }
    // The skip makes the read end chunkId bytes after this point: with chunkId 100 and pixels 40,
    // 60 bytes are skipped and 40 read.
    reader.getSource().seek(chunkId - pixels, 1);
    if (pixels < 0 || pixels > reader.remaining()) {
      return;
    }
    byte[] data = reader.readByteArray(pixels);
    if (pixels != data.length) {
      return;
    }
    packet.setWidth(x);
    packet.setHeight(y);
    packet.setPixels(data);
    loader.getRoot().getTextures()
        .put(packet.getIndex(), packet);
  }
}
