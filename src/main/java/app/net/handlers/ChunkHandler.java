/*
 * Decodes a chunk in one pass. After the record count, it reads several id-keyed tables (links,
 * conflicts, labels, markers, coordinates) into IntMaps and skips blocks whose sizes depend on the
 * loader's version and density. It then reads count segment records into PathSegment values. Each
 * segment becomes a Record whose name, score, type and link are looked up through those tables and
 * the root's labels, attachments and sensors, and the Record is stored in the root's cameras. A
 * failure while decoding a version 0x320 chunk rewinds and decodes again once.
 */
package app.net.handlers;

import app.arrays.dynamic.Disposable2;
import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import path.segment.PathSegment;
import app.dex.util.access.TypeUtil;
import app.mapping.IntMap;
import app.mapping.KeyValue;
import sim.entity.node.Entity2;
import sim.entity.node.Label;
import sim.entity.node.Record;

/**
 * Reads a chunk of records together with the label, link and coordinate
 * tables they refer to.
 */
public class ChunkHandler extends PacketHandler {
  @SuppressWarnings("OverlyComplexMethod")
  @Override
  public void handle(RecordReader reader, ArchiveLoader loader, Entity2 record,
                     int chunkId) {
    final Record packet = TypeUtil.getComponent(record, Record.class);
    if (packet == null) {
      return;
    }
    // Saved before the count is read so the retry in the catch block can rewind to the very start
    // of the chunk.
    long position = reader.getSource().getPosition();
    int count = reader.readInt();
    // With zero records nothing after the count is read.
    if (count == 0) {
      return;
    }
    int pairs = reader.readInt();
    // One link entry is the key, 4 skipped bytes and the value, 12 bytes, plus 0x30 trailing bytes
    // from version 0x514 on, so 60 bytes then.
    int bytes = (loader.getVersion() >= 0x514 ? 0x30 : 0) + 0xC;
    // Caps the count so the entries cannot run past the remaining data; with 130 bytes left and
    // 60-byte entries, pairs becomes 2. A negative count just skips the loop.
    if (pairs > reader.remaining() / (long) bytes) {
      pairs = (int) (reader.remaining() / (long) bytes);
    }
    IntMap<Integer, Integer> links = new IntMap<>();
    for (int i = 0; i < pairs; i++) {
      int key = reader.readInt();
      reader.getSource().seek(4, 1);
      links.put(key, reader.readInt());
      if (loader.getVersion() >= 0x514) {
        reader.getSource().seek(0x30, 1);
      }
    }
    int side = reader.readInt();
    if (side > reader.remaining() / (long) 0xC) {
      side = (int) (reader.remaining() / (long) 0xC);
    }
    IntMap<Integer, Integer> conflicts = new IntMap<>();
    for (int i = 0; i < side; i++) {
      int key = reader.readInt();
      reader.getSource().seek(4, 1);
      conflicts.put(key, reader.readInt());
    }
    int labels = reader.readInt();
    // Label entry size used for the clamp: with density 16 and a version below 1000 it is 2 + 16 +
    // 12*2 = 42 bytes, and at most 4 + 16 + 20*2 = 60.
    int labelSize = (loader.getDensity() == 16 ? 2 : 4) + 0x10 +
        (loader.getVersion() < 1000 ? 0xC : 0x14) * 2;
    if (labels > reader.remaining() / (long) labelSize) {
      labels = (int) (reader.remaining() / (long) labelSize);
    }
    IntMap<Integer, Integer> texts = new IntMap<>();
    IntMap<Integer, Short> styles = new IntMap<>();
    IntMap<Integer, Double> scores = new IntMap<>();
    for (int i = 0; i < labels; i++) {
      // Each label gives a text id, a style and a scaled score, all keyed by the label id, between
      // two version-dependent gaps.
      int key = reader.readInt();
      reader.getSource().seek(loader.getVersion() < 1000 ? 0xC : 0x14,
          1);
      texts.put(key, (int) reader.readShort());
      styles.put(key, reader.readShort());
      reader.getSource().seek(8, 1);
      scores.put(key, reader.readScaled(loader.getDensity()));
      reader.getSource().seek(loader.getVersion() < 1000 ? 0xC : 0x14,
          1);
    }
    int markers = reader.readInt();
    if (markers > reader.remaining() / (long) 0xC) {
      markers = (int) (reader.remaining() / (long) 0xC);
    }
    IntMap<Integer, Integer> markerTypes = new IntMap<>();
    for (int i = 0; i < markers; i++) {
      int key = reader.readInt();
      reader.getSource().seek(4, 1);
      markerTypes.put(key, reader.readInt());
    }
    int link2s = reader.readInt();
    // Link, link3 and point blocks are not decoded; their count times a fixed entry size is
    // skipped.
    reader.getSource().seek(0x34 * link2s, 1);
    int link3s = reader.readInt();
    reader.getSource().seek(0x98 * link3s, 1);
    int pts = reader.readInt();
    reader.getSource().seek(0x310 * pts, 1);
    int seg2sN = reader.readInt();
    for (int i = 0; i < seg2sN; i++) {
      // These entries vary in length, so they are walked one by one, stopping once fewer than 0x10
      // bytes remain.
      if (reader.remaining() < 0x10) {
        break;
      }
      reader.getSource().seek(0x28, 1);
      if (loader.getVersion() > 0x514) {
        reader.getSource().seek(4, 1);
      }
      if (loader.getVersion() >= 0x514) {
        // From version 0x514 a nonzero flag int selects the long form, 0x44 further bytes, instead
        // of 0xC.
        if (reader.readInt() != 0) {
          reader.getSource().seek(0x44, 1);
        } else {
          reader.getSource().seek(0xC, 1);
        }
      } else {
        reader.getSource().seek(0x14, 1);
        if (loader.getVersion() >= 1000) {
          reader.getSource().seek(8, 1);
        }
        if (reader.readInt() != 0) {
          reader.getSource().seek(8, 1);
        }
        reader.getSource().seek(8, 1);
      }
    }
    int zdc = reader.readInt();
    // Coordinate entry size for the clamp: three scaled values of 2 or 4 bytes plus the 4-byte
    // key, so 10 bytes at density 16 and 16 otherwise.
    int vertexes = (loader.getDensity() == 16 ? 2 : 4) * 3 + 4;
    if (zdc > reader.remaining() / (long) vertexes) {
      zdc = (int) (reader.remaining() / (long) vertexes);
    }
    IntMap<Integer, Double> xs = new IntMap<>();
    IntMap<Integer, Double> ys = new IntMap<>();
    IntMap<Integer, Double> zs = new IntMap<>();
    for (int i = 0; i < zdc; i++) {
      int key = reader.readInt();
      reader.getSource().seek(0xC, 1);
      xs.put(key, reader.readScaled(loader.getDensity()));
      ys.put(key, reader.readScaled(loader.getDensity()));
      zs.put(key, reader.readScaled(loader.getDensity()));
    }
    int geo4s = reader.readInt();
    long stride = loader.getVersion() >= 0x514 ? 0x24L : 0x20L;
    reader.getSource().seek(stride * geo4s, 1);
    int geo45s = reader.readInt();
    reader.getSource().seek(0x1C * geo45s, 1);
    int l2s = -1;
    boolean seg5s = false;
    try {
      // Only versions above 0x320 carry this block; seg5s records that it was read and decides
      // below whether a segment holds an extra rotation field.
      if (loader.getVersion() > 0x320) {
        l2s = reader.readInt();
        seg5s = true;
        reader.getSource().seek(0xC * l2s, 1);
      }
      IntMap<Integer, PathSegment> segment2s = new IntMap<>();
      // Reads at most count segments, stopping early once fewer than 0x20 bytes remain.
      for (int i = 0; i < count; i++) {
        if (reader.remaining() < 0x20) {
          break;
        }
        int x = reader.readInt();
        int segment = reader.readInt();
        PathSegment value = new PathSegment();
        value.setCtrl1Y(reader.readInt());
        reader.getSource().seek(8, 1);
        // side is reused as the length of a gap; from version 0x4B0 the stored value is doubled,
        // so 5 becomes a 10-byte skip.
        side = reader.readInt();
        if (loader.getVersion() >= 0x4B0) {
          side <<= 1;
        }
        reader.getSource().seek(side, 1);
        value.setCtrl2Y(reader.readInt());
        value.setCtrl1X(reader.readInt());
        // x sets how many optional fields follow: above 1 adds four ints (five when seg5s is set),
        // above 2 adds five more.
        if (x > 1) {
          value.setRadiusX(reader.readInt());
          value.setEndY(reader.readInt());
          value.setLargeArcFlag(reader.readInt());
          value.setArcFlag(reader.readInt());
          if (seg5s) {
            value.setXAxisRotation(reader.readInt());
          }
        }
        if (x > 2) {
          value.setRadiusY(reader.readInt());
          value.setRelative(reader.readInt());
          value.setArcStart(reader.readInt());
          value.setLargeArc(reader.readInt());
          value.setSweepFlag(reader.readInt());
        }
        value.setEndX(segment);
        // Segments are keyed by their segment id, which later becomes the shape's index.
        segment2s.set(segment, value);
      }
      IntMap.ObjectMapIterator<Integer, PathSegment> iterator2 =
          segment2s.iterator();
      try {
        while (iterator2.hasNext()) {
          KeyValue<Integer, PathSegment> element = iterator2.next();
          Record shape = new Record();
          // RadiusX holds a label id; when nonzero, the name comes from the root's labels and the
          // score from the scores table.
          int labelId = element.getValue().getRadiusX();
          if (labelId != 0) {
            if (loader.getRoot().getLabels()
                .containsKey(labelId)) {
              Label text =
                  loader.getRoot().getLabels().get(labelId);
              shape.setName(text.getText());
              text.getStyle();
            }
            if (styles.containsKey(labelId)) {
              styles.get(labelId).shortValue();
            }
            if (scores.containsKey(labelId)) {
              shape.setScore(scores.get(labelId));
            }
          }
          int confVal = element.getValue().getEndY();
          if (confVal != 0 && markerTypes.containsKey(confVal)) {
            markerTypes.get(confVal).intValue();
          }
          int hlX = element.getValue().getCtrl2X();
          if (hlX != 0) {
            if (xs.containsKey(hlX)) {
              xs.get(hlX).doubleValue();
            }
            if (ys.containsKey(hlX)) {
              ys.get(hlX).doubleValue();
            }
            if (zs.containsKey(hlX)) {
              zs.get(hlX).doubleValue();
            }
          }
          // Ctrl2Y is resolved through links to an attachment used as the type; Ctrl1X is resolved
          // through conflicts to a sensor used as the link.
          int linkId = element.getValue().getCtrl2Y();
          if (linkId != 0 && links.containsKey(linkId)) {
            shape.setType(
                loader.getRoot().getAttachments().get(
                    links.get(linkId)));
          }
          int mask = element.getValue().getCtrl1X();
          if (mask != 0 && conflicts.containsKey(mask)) {
            shape.setLink(
                loader.getRoot().getSensors().get(
                    conflicts.get(mask)));
          }
          element.getValue().getCtrl1Y();
          shape.setIndex(element.getValue().getEndX());
          loader.getRoot().getCameras()
              .put(shape.getIndex(), shape);
        }
      } finally {
        // Runs even if the loop throws, and disposes the iterator only when it is a Disposable2.
        if (TypeUtil.isInstanceOf(iterator2, Disposable2.class)) {
          iterator2.dispose();
        }
      }
    } catch (RuntimeException ex) {
      // Retry once with the 801 layout when a version 800 chunk fails
      if (loader.getVersion() != 0x320) {
        throw ex;
      }
      // After the switch to 0x321 the recursive call rethrows on a second failure, so there is at
      // most one retry; seek origin 0 returns to the saved absolute position.
      loader.setVersion(0x321);
      reader.getSource().seek(position, 0);
      handle(reader, loader, packet, chunkId);
    }
  }
}
