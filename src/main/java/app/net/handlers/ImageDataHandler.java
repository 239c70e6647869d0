/*
 * Decodes a bitmap record into its Bitmap2 component and stores it in the root's shapes under an
 * index read first. Before version 500 the record holds a whole bitmap copied as raw bytes; later
 * versions hold header fields, an optional palette and a pixel block.
 */
package app.net.handlers;

import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import app.dex.util.access.TypeUtil;
import sim.entity.node.Bitmap2;
import sim.entity.node.Entity2;

/**
 * Reads bitmap data into a {@link Bitmap2} and registers it as a page.
 */
public class ImageDataHandler extends PacketHandler {
  @Override
  public void handle(RecordReader reader, ArchiveLoader loader, Entity2 record,
                     int chunkId) {
    final Bitmap2 packet = TypeUtil.getComponent(record, Bitmap2.class);
    if (packet == null) {
      return;
    }
    // Used both as the bitmap's index and as its key in shapes; any early return leaves the bitmap
    // unregistered.
    int density = reader.readIndexed(loader.getDensity());
    if (loader.getVersion() < 500) {
      // Expect the "BM" signature
      if ((reader.readByte() & 0xFF) != 0x42) {
        return;
      }
      if ((reader.readByte() & 0xFF) != 0x4D) {
        return;
      }
      // This int is the total length; seeking back 6 bytes starts the copy at the signature, so a
      // length of 100 copies the signature, the length field and 94 more bytes.
      int version = reader.readInt();
      reader.getSource().seek(-6, 1);
      if (version <= 0 || version > reader.remaining()) {
        return;
      }
      byte[] data = reader.readByteArray(version);
      if (data.length == 0 || version != data.length) {
        return;
      }
      packet.setPixels(data);
    } else {
      if (loader.getVersion() < 0x258) {
        reader.getSource().seek(14, 1);
      } else if (loader.getVersion() < 0x2BC) {
        reader.getSource().seek(46, 1);
      } else {
        reader.getSource().seek(50, 1);
      }
      packet.setStride(reader.readInt());
      reader.getSource().seek(4, 1);
      packet.setWidth(reader.readInt());
      packet.setHeight(reader.readInt());
      reader.getSource().seek(4, 1);
      packet.setDepth(reader.readInt());
      reader.getSource().seek(4, 1);
      int size = reader.readInt();
      reader.getSource().seek(32, 1);
      // A palette exists only below depth 24 and when stride is neither 5 nor 6; its count is
      // clamped to 0..remaining/3, and each 3-byte entry packs low byte first, so 0x10 0x20 0x30
      // gives 0x302010.
      if (packet.getDepth() < 24 &&
          packet.getStride() != 5 &&
          packet.getStride() != 6) {
        reader.getSource().seek(2, 1);
        short colors = reader.readShort();
        if (colors < 0) {
          colors = 0;
        }
        if (colors > reader.remaining() / 3L) {
          colors = (short) (reader.remaining() / 3L);
        }
        int[] palette = new int[colors];
        for (int i = 0; i < colors; i++) {
          palette[i] =
              (reader.readByte() & 0xFF) | ((reader.readByte() & 0xFF) << 8) |
                  ((reader.readByte() & 0xFF) << 16);
        }
      }
      if (size < 0 || size > reader.remaining()) {
        return;
      }
      // A zero size leaves the pixels unset, but the bitmap is still registered.
      if (size != 0) {
        packet.setPixels(reader.readByteArray(size));
      }
    }
    packet.setIndex(density);
    loader.getRoot().getShapes().put(density, packet);
  }
}
