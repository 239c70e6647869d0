package font.table2;

import app.collections2.HashTable;
import app.exceptions.InvalidOperationException;
import app.geometry.core.BinaryWriter;
import app.geometry.core.IntObjectMap;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import font.truetype.cmap.CmapFormat4;

import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.fontbox.cff.CFFCIDFont;
import org.apache.fontbox.cff.CFFFont;
import org.apache.fontbox.cff.CFFParser;

/**
 * Builds the glyph subset of a font: the outlines of the glyphs used, and a TrueType file that
 * holds only those glyphs, renumbered by the glyph map (old glyph id to new code).
 */
final class SubsetBuilder {
  // composite glyph flags
  private static final int ARG_1_AND_2_ARE_WORDS = 0x1;
  private static final int ARGS_ARE_XY_VALUES = 0x2;
  private static final int WE_HAVE_A_SCALE = 0x8;
  private static final int MORE_COMPONENTS = 0x20;
  private static final int WE_HAVE_AN_X_AND_Y_SCALE = 0x40;
  private static final int WE_HAVE_A_TWO_BY_TWO = 0x80;
  private static final int WE_HAVE_INSTRUCTIONS = 0x100;

  private byte[] data;
  private TreeMap<String, int[]> tables;
  private int[] loca;
  private CFFFont cff;

  /**
   * The outline of every glyph in glyphMap, keyed by its new code; coordinates are scaled to 1024
   * units per em.
   */
  HashTable createSubset(OpenTypeFont font, IntObjectMap glyphMap, int unitsPerEm) {
    open(font);
    HashTable result = new HashTable();
    for (int i = 0; i < glyphMap.size(); i++) {
      int code = ((Number) glyphMap.valueAt(i)).intValue();
      ContourBuilder builder = new ContourBuilder(unitsPerEm);
      int x = 0;
      int y = 0;
      for (int[] p : outline(glyphMap.keyAt(i))) {
        builder.getGlyphs().addMove(p[0] - x, p[1] - y, p[2] != 0, p[3] != 0);
        x = p[0];
        y = p[1];
      }
      result.put(code, builder);
    }
    return result;
  }

  /** Writes the font's whole CFF data. */
  void writeFont(OpenTypeFont font, AsyncStream output) {
    open(font);
    int[] table = tables.get("CFF ");
    if (table == null) {
      throw new InvalidOperationException("The font has no CFF table.");
    }
    output.write(data, table[0], table[1]);
  }

  /**
   * Writes a TrueType font whose glyph n is the glyph that glyphMap gives code n, with a cmap from
   * charMap (character to code). An empty glyphMap keeps every glyph under its own id. Components of
   * composite glyphs follow the mapped glyphs. CFF outlines cannot be subset here: the whole CFF
   * data is written, its glyph ids unchanged.
   */
  void writeSubset(OpenTypeFont font, IntObjectMap charMap, IntObjectMap glyphMap,
      AsyncStream output, boolean useKerning, boolean useSimpleGlyphs) {
    if (font.isCff()) {
      writeFont(font, output);
      return;
    }
    open(font);
    int numGlyphs = u16(table("maxp") + 4);
    List<Integer> order = new ArrayList<Integer>();
    int[] newIds = new int[numGlyphs];
    java.util.Arrays.fill(newIds, -1);
    if (glyphMap.size() == 0) {
      for (int g = 0; g < numGlyphs; g++) {
        order.add(g);
        newIds[g] = g;
      }
    } else {
      for (int i = 0; i < glyphMap.size(); i++) {
        int code = ((Number) glyphMap.valueAt(i)).intValue();
        while (order.size() <= code) {
          order.add(-1);
        }
        order.set(code, glyphMap.keyAt(i));
        newIds[glyphMap.keyAt(i)] = code;
      }
    }
    // components of composite glyphs are added after the mapped glyphs
    for (int k = 0; k < order.size(); k++) {
      int old = order.get(k);
      if (old < 0 || useSimpleGlyphs || glyphLength(old) == 0 || s16(glyphStart(old)) >= 0) {
        continue;
      }
      for (int pos : componentPositions(old)) {
        int component = u16(pos);
        if (newIds[component] < 0) {
          newIds[component] = order.size();
          order.add(component);
        }
      }
    }
    int count = order.size();

    ByteArrayOutputStream glyf = new ByteArrayOutputStream();
    int[] offsets = new int[count + 1];
    for (int k = 0; k < count; k++) {
      offsets[k] = glyf.size();
      int old = order.get(k);
      if (old >= 0 && glyphLength(old) > 0) {
        byte[] glyph;
        if (s16(glyphStart(old)) >= 0) {
          glyph = java.util.Arrays.copyOfRange(data, glyphStart(old), glyphStart(old) + glyphLength(old));
        } else if (useSimpleGlyphs) {
          glyph = simpleGlyph(outline(old));
        } else {
          glyph = java.util.Arrays.copyOfRange(data, glyphStart(old), glyphStart(old) + glyphLength(old));
          for (int pos : componentPositions(old)) {
            int at = pos - glyphStart(old);
            put16(glyph, at, newIds[u16(pos)]);
          }
        }
        glyf.write(glyph, 0, glyph.length);
        while (glyf.size() % 4 != 0) {
          glyf.write(0);
        }
      }
    }
    offsets[count] = glyf.size();

    byte[] locaTable = new byte[(count + 1) * 4];
    for (int k = 0; k <= count; k++) {
      put32(locaTable, k * 4, offsets[k]);
    }

    int hhea = table("hhea");
    int numberOfHMetrics = u16(hhea + 34);
    int hmtx = table("hmtx");
    byte[] hmtxTable = new byte[count * 4];
    for (int k = 0; k < count; k++) {
      int old = order.get(k);
      int advance = 0;
      int lsb = 0;
      if (old >= 0) {
        int last = Math.min(old, numberOfHMetrics - 1);
        advance = u16(hmtx + last * 4);
        lsb = old < numberOfHMetrics ? s16(hmtx + old * 4 + 2)
            : s16(hmtx + numberOfHMetrics * 4 + (old - numberOfHMetrics) * 2);
      }
      put16(hmtxTable, k * 4, advance);
      put16(hmtxTable, k * 4 + 2, lsb);
    }

    TreeMap<String, byte[]> out = new TreeMap<String, byte[]>();
    byte[] head = copy("head");
    put32(head, 8, 0);
    put16(head, 50, 1);
    out.put("head", head);
    byte[] hheaTable = copy("hhea");
    put16(hheaTable, 34, count);
    out.put("hhea", hheaTable);
    byte[] maxp = copy("maxp");
    put16(maxp, 4, count);
    out.put("maxp", maxp);
    out.put("hmtx", hmtxTable);
    out.put("loca", locaTable);
    out.put("glyf", glyf.toByteArray());
    out.put("cmap", cmap(charMap));
    if (tables.containsKey("post")) {
      // glyph names follow the old glyph order, so only the version 3 header is kept
      byte[] post = java.util.Arrays.copyOf(copy("post"), 32);
      put32(post, 0, 0x00030000);
      out.put("post", post);
    }
    for (String tag : new String[] {"OS/2", "name", "cvt ", "fpgm", "prep"}) {
      if (tables.containsKey(tag)) {
        out.put(tag, copy(tag));
      }
    }
    if (useKerning && tables.containsKey("kern")) {
      byte[] kern = kern(newIds);
      if (kern != null) {
        out.put("kern", kern);
      }
    }
    byte[] file = assemble(out);
    output.write(file, 0, file.length);
  }

  private void open(OpenTypeFont font) {
    if (data != null) {
      return;
    }
    data = font.getFileData();
    int base = font.getTableOffset();
    tables = new TreeMap<String, int[]>();
    int n = u16(base + 4);
    for (int i = 0; i < n; i++) {
      int rec = base + 12 + i * 16;
      String tag = new String(data, rec, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
      tables.put(tag, new int[] {s32(rec + 8), s32(rec + 12)});
    }
    if (tables.containsKey("loca") && tables.containsKey("glyf")) {
      int glyphs = u16(table("maxp") + 4);
      boolean longOffsets = s16(table("head") + 50) != 0;
      loca = new int[glyphs + 1];
      for (int g = 0; g <= glyphs; g++) {
        loca[g] = longOffsets ? s32(table("loca") + g * 4) : u16(table("loca") + g * 2) * 2;
      }
    } else if (tables.containsKey("CFF ")) {
      int[] t = tables.get("CFF ");
      try {
        cff = new CFFParser().parse(java.util.Arrays.copyOfRange(data, t[0], t[0] + t[1])).get(0);
      } catch (IOException e) {
        throw new InvalidOperationException(e.getMessage());
      }
    }
  }

  private int table(String tag) {
    int[] t = tables.get(tag);
    if (t == null) {
      throw new InvalidOperationException("Cannot find a required " + tag + " table.");
    }
    return t[0];
  }

  private byte[] copy(String tag) {
    int[] t = tables.get(tag);
    return java.util.Arrays.copyOfRange(data, t[0], t[0] + t[1]);
  }

  private int glyphStart(int glyph) {
    return table("glyf") + loca[glyph];
  }

  private int glyphLength(int glyph) {
    return glyph + 1 < loca.length ? loca[glyph + 1] - loca[glyph] : 0;
  }

  /** Where the glyph index of each component of a composite glyph stands in the data. */
  private List<Integer> componentPositions(int glyph) {
    List<Integer> result = new ArrayList<Integer>();
    int pos = glyphStart(glyph) + 10;
    int flags;
    do {
      flags = u16(pos);
      result.add(pos + 2);
      pos += 4 + ((flags & ARG_1_AND_2_ARE_WORDS) != 0 ? 4 : 2);
      if ((flags & WE_HAVE_A_SCALE) != 0) {
        pos += 2;
      } else if ((flags & WE_HAVE_AN_X_AND_Y_SCALE) != 0) {
        pos += 4;
      } else if ((flags & WE_HAVE_A_TWO_BY_TWO) != 0) {
        pos += 8;
      }
    } while ((flags & MORE_COMPONENTS) != 0);
    return result;
  }

  /** Points of a glyph as {x, y, on curve, last of its contour}, in font units. */
  private List<int[]> outline(int glyph) {
    List<int[]> points = new ArrayList<int[]>();
    if (cff != null) {
      cffOutline(glyph, points);
    } else if (loca != null && glyph < loca.length - 1) {
      glyfOutline(glyph, 1, 0, 0, 1, 0, 0, points, 0);
    }
    return points;
  }

  private void glyfOutline(int glyph, double a, double b, double c, double d, int dx, int dy,
      List<int[]> points, int depth) {
    if (glyphLength(glyph) == 0 || depth > 16) {
      return;
    }
    int start = glyphStart(glyph);
    int contours = s16(start);
    if (contours >= 0) {
      int[] ends = new int[contours];
      for (int i = 0; i < contours; i++) {
        ends[i] = u16(start + 10 + i * 2);
      }
      int count = contours == 0 ? 0 : ends[contours - 1] + 1;
      int pos = start + 10 + contours * 2;
      pos += 2 + u16(pos);
      int[] flags = new int[count];
      for (int i = 0; i < count; ) {
        int f = data[pos++] & 0xFF;
        int repeat = (f & 8) != 0 ? data[pos++] & 0xFF : 0;
        for (int r = 0; r <= repeat && i < count; r++) {
          flags[i++] = f;
        }
      }
      int[] xs = new int[count];
      int[] ys = new int[count];
      int v = 0;
      for (int i = 0; i < count; i++) {
        if ((flags[i] & 2) != 0) {
          v += (flags[i] & 16) != 0 ? (data[pos++] & 0xFF) : -(data[pos++] & 0xFF);
        } else if ((flags[i] & 16) == 0) {
          v += s16(pos);
          pos += 2;
        }
        xs[i] = v;
      }
      v = 0;
      for (int i = 0; i < count; i++) {
        if ((flags[i] & 4) != 0) {
          v += (flags[i] & 32) != 0 ? (data[pos++] & 0xFF) : -(data[pos++] & 0xFF);
        } else if ((flags[i] & 32) == 0) {
          v += s16(pos);
          pos += 2;
        }
        ys[i] = v;
      }
      int contour = 0;
      for (int i = 0; i < count; i++) {
        boolean last = i == ends[contour];
        points.add(new int[] {
            (int) Math.round(a * xs[i] + c * ys[i]) + dx,
            (int) Math.round(b * xs[i] + d * ys[i]) + dy,
            flags[i] & 1, last ? 1 : 0});
        if (last) {
          contour++;
        }
      }
      return;
    }
    int pos = start + 10;
    int flags;
    do {
      flags = u16(pos);
      int component = u16(pos + 2);
      pos += 4;
      int arg1;
      int arg2;
      if ((flags & ARG_1_AND_2_ARE_WORDS) != 0) {
        arg1 = s16(pos);
        arg2 = s16(pos + 2);
        pos += 4;
      } else {
        arg1 = data[pos];
        arg2 = data[pos + 1];
        pos += 2;
      }
      double ca = 1;
      double cb = 0;
      double cc = 0;
      double cd = 1;
      if ((flags & WE_HAVE_A_SCALE) != 0) {
        ca = cd = s16(pos) / 16384.0;
        pos += 2;
      } else if ((flags & WE_HAVE_AN_X_AND_Y_SCALE) != 0) {
        ca = s16(pos) / 16384.0;
        cd = s16(pos + 2) / 16384.0;
        pos += 4;
      } else if ((flags & WE_HAVE_A_TWO_BY_TWO) != 0) {
        ca = s16(pos) / 16384.0;
        cb = s16(pos + 2) / 16384.0;
        cc = s16(pos + 4) / 16384.0;
        cd = s16(pos + 6) / 16384.0;
        pos += 8;
      }
      // point-matched components are placed without an offset
      int ox = (flags & ARGS_ARE_XY_VALUES) != 0 ? arg1 : 0;
      int oy = (flags & ARGS_ARE_XY_VALUES) != 0 ? arg2 : 0;
      glyfOutline(component, a * ca + c * cb, b * ca + d * cb, a * cc + c * cd, b * cc + d * cd,
          (int) Math.round(a * ox + c * oy) + dx, (int) Math.round(b * ox + d * oy) + dy,
          points, depth + 1);
    } while ((flags & MORE_COMPONENTS) != 0);
  }

  /** CFF curves are flattened into on-curve points. */
  private void cffOutline(int glyph, List<int[]> points) {
    GeneralPath path;
    try {
      int selector = cff instanceof CFFCIDFont ? cff.getCharset().getCIDForGID(glyph) : glyph;
      path = cff.getType2CharString(selector).getPath();
    } catch (IOException e) {
      throw new InvalidOperationException(e.getMessage());
    }
    double[] coords = new double[6];
    for (PathIterator it = path.getPathIterator(null, 1.0); !it.isDone(); it.next()) {
      int type = it.currentSegment(coords);
      if (type == PathIterator.SEG_MOVETO && !points.isEmpty()) {
        points.get(points.size() - 1)[3] = 1;
      }
      if (type == PathIterator.SEG_MOVETO || type == PathIterator.SEG_LINETO) {
        points.add(new int[] {(int) Math.round(coords[0]), (int) Math.round(coords[1]), 1, 0});
      }
    }
    if (!points.isEmpty()) {
      points.get(points.size() - 1)[3] = 1;
    }
  }

  /** A simple glyph (no instructions) from outline points. */
  private static byte[] simpleGlyph(List<int[]> points) {
    if (points.isEmpty()) {
      return new byte[0];
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int xMin = Integer.MAX_VALUE;
    int yMin = Integer.MAX_VALUE;
    int xMax = Integer.MIN_VALUE;
    int yMax = Integer.MIN_VALUE;
    List<Integer> ends = new ArrayList<Integer>();
    for (int i = 0; i < points.size(); i++) {
      int[] p = points.get(i);
      xMin = Math.min(xMin, p[0]);
      yMin = Math.min(yMin, p[1]);
      xMax = Math.max(xMax, p[0]);
      yMax = Math.max(yMax, p[1]);
      if (p[3] != 0) {
        ends.add(i);
      }
    }
    writeShorts(out, ends.size(), xMin, yMin, xMax, yMax);
    for (int end : ends) {
      writeShorts(out, end);
    }
    writeShorts(out, 0);
    for (int[] p : points) {
      out.write(p[2] != 0 ? 1 : 0);
    }
    for (int axis = 0; axis < 2; axis++) {
      int previous = 0;
      for (int[] p : points) {
        writeShorts(out, p[axis] - previous);
        previous = p[axis];
      }
    }
    return out.toByteArray();
  }

  private static void writeShorts(ByteArrayOutputStream out, int... values) {
    for (int v : values) {
      out.write(v >> 8);
      out.write(v);
    }
  }

  private static byte[] cmap(IntObjectMap charMap) {
    CmapFormat4 subtable = new CmapFormat4(3, 1, null);
    subtable.setMapping(charMap);
    ByteBuffer2 stream = new ByteBuffer2();
    try {
      BinaryWriter writer = new BinaryWriter(stream);
      writer.writeShort(0);
      writer.writeShort(1);
      writer.writeShort(3);
      writer.writeShort(1);
      writer.writeInt(12);
      subtable.writeTable(writer);
      stream.finish();
      return stream.toByteArray();
    } finally {
      stream.dispose();
    }
  }

  /** The format 0 kerning pairs whose glyphs both stay, renumbered; null when none stay. */
  private byte[] kern(int[] newIds) {
    int start = table("kern");
    if (u16(start) != 0 || u16(start + 2) == 0 || (u16(start + 8) >> 8) != 0) {
      return null;
    }
    int coverage = u16(start + 8);
    int pairs = u16(start + 10);
    TreeMap<Long, Integer> kept = new TreeMap<Long, Integer>();
    for (int i = 0; i < pairs; i++) {
      int pos = start + 18 + i * 6;
      int left = u16(pos);
      int right = u16(pos + 2);
      if (left < newIds.length && right < newIds.length && newIds[left] >= 0 && newIds[right] >= 0) {
        kept.put(((long) newIds[left] << 16) | newIds[right], s16(pos + 4));
      }
    }
    if (kept.isEmpty()) {
      return null;
    }
    int n = kept.size();
    int entrySelector = 31 - Integer.numberOfLeadingZeros(n);
    int searchRange = (1 << entrySelector) * 6;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    writeShorts(out, 0, 1, 0, 14 + n * 6, coverage, n, searchRange, entrySelector, n * 6 - searchRange);
    for (java.util.Map.Entry<Long, Integer> e : kept.entrySet()) {
      writeShorts(out, (int) (e.getKey() >> 16), (int) (e.getKey() & 0xFFFF), e.getValue());
    }
    return out.toByteArray();
  }

  /** The sfnt file: offset table, table records in tag order, then each table padded to 4 bytes. */
  private static byte[] assemble(TreeMap<String, byte[]> out) {
    int n = out.size();
    int entrySelector = 31 - Integer.numberOfLeadingZeros(n);
    int searchRange = (1 << entrySelector) * 16;
    int offset = 12 + n * 16;
    int size = offset;
    for (byte[] t : out.values()) {
      size += (t.length + 3) & ~3;
    }
    byte[] file = new byte[size];
    put32(file, 0, 0x00010000);
    put16(file, 4, n);
    put16(file, 6, searchRange);
    put16(file, 8, entrySelector);
    put16(file, 10, n * 16 - searchRange);
    int rec = 12;
    int headOffset = 0;
    for (java.util.Map.Entry<String, byte[]> e : out.entrySet()) {
      byte[] t = e.getValue();
      byte[] tag = e.getKey().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
      System.arraycopy(tag, 0, file, rec, 4);
      put32(file, rec + 4, TableRecord.calcChecksum(t, 0, t.length));
      put32(file, rec + 8, offset);
      put32(file, rec + 12, t.length);
      System.arraycopy(t, 0, file, offset, t.length);
      if (e.getKey().equals("head")) {
        headOffset = offset;
      }
      rec += 16;
      offset += (t.length + 3) & ~3;
    }
    put32(file, headOffset + 8, 0xB1B0AFBA - TableRecord.calcChecksum(file, 0, file.length));
    return file;
  }

  private int u16(int pos) {
    return ((data[pos] & 0xFF) << 8) | (data[pos + 1] & 0xFF);
  }

  private int s16(int pos) {
    return (short) u16(pos);
  }

  private int s32(int pos) {
    return (u16(pos) << 16) | u16(pos + 2);
  }

  private static void put16(byte[] b, int pos, int v) {
    b[pos] = (byte) (v >> 8);
    b[pos + 1] = (byte) v;
  }

  private static void put32(byte[] b, int pos, int v) {
    put16(b, pos, v >> 16);
    put16(b, pos + 2, v);
  }
}
