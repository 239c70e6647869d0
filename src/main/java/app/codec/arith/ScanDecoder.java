package app.codec.arith;

import codec.bytes.decode.ValueHolder;
import app.collections.primitive.IntList;
import app.exceptions.ArgumentRangeException;
import app.exceptions.SystemException;
import lib.common.geometry.IntRectangle;
import app.image.gray.GrayBitmap;
import app.image.gray.IntRect;

/**
 * Decoder that reads an opcode stream through the context coder
 * and rebuilds symbol bitmaps and their placements from it.
 */
public abstract class ScanDecoder
    extends ContextCoder {

  /**
   * Construct a ScanDecoder; the flag is ignored.
   */
  protected ScanDecoder(final boolean b) {
    super(false);
  }

  /*
  Row tracking of the symbol positions: the left edge of the current symbol (currentBit), the
  right edge of the previous one (offset), the base of the current row (rowBits) and the median
  of the last three bottoms (medianRow).
   */
  private int currentBit;

  private int offset;

  private int rowBits;

  private int medianRow;

  /**
   * Set all three slots of the row history to one value and reset
   * the ring position.
   *
   * @param pVal The value to seed the history with
   */
  private void fillPrevious(final int pVal) {
    // Seeding all three slots with one value makes the first median equal that value whatever is
    // written next. The ring position restarts at 0, so the next write in decodeSegment lands in
    // slot 1.
    probs[2] = pVal;
    probs[1] = pVal;
    probs[0] = pVal;

    pendingLevel = 0;

  }

  /**
   * Clear the index caches and the bounds cache, then fill them
   * from the children of the given node.
   *
   * @param base The node whose children seed the caches
   */
  private void loadTables(final ImageNode base) {
    // Both index lists become the identity map 0..count-1, and bufferList gets one bounds entry
    // per child in the same order. Position i then refers to child i in all three.
    int count = base.getOffset();
    bitTree.clear3();
    getBitTree2().clear3();
    bufferList.clear();
    for (int i = 0; i < count; i = i + 1) {
      bitTree.add(i);
      getBitTree2().add(i);
      ScanCursor cursor = base.getChild(i);
      /*
      Record the bounds of the child's bitmap.
       */
      IntRect rect = cursor.getChild().computeBounds();
      bufferList.add(rect);
    }

  }

  /**
   * Grow both bitmaps so the reference bitmap is aligned on the
   * centre of the cached bounds at the given index, then merge
   * them.
   *
   * @param dest The bitmap being decoded
   * @param src The reference bitmap
   * @param idx The index into the bounds cache
   */
  private void combineRuns(final GrayBitmap dest,
      final GrayBitmap src,
      final int idx) {
    synchronized (dest) {
      int stride = src.getLineStride();
      int newStride = dest.getLineStride();
      int height = dest.getHeight();
      IntRect rect = bufferList.get(idx);
      /*
      Horizontal offset that centres the reference on the
      destination.
       */
      int moduleCol = 1 +
          (newStride >> 1) - newStride -
          (((rect.getRight() + 1 - rect.getLeft()) >> 1) -
              rect.getRight());
      /*
      Vertical offset that centres the reference on the
      destination.
       */
      int moduleRow = 1 +
          (height >> 1) - height -
          (((rect.getBottom() + 1 - rect.getTop()) >> 1) -
              rect.getBottom());
      // All grows run before any rowStart call, so the row starts passed to mergeNodes are taken
      // from the grown bitmaps.
      dest.expand(2);
      src.expand(2 - moduleCol);
      src.expand(newStride + 2 + moduleCol - stride);
      // height was read before dest was expanded, so y2 is the last row the bitmap had on entry.
      int y2 = height - 1;
      int y1 = y2 + moduleRow;
      mergeNodes(dest, src,
          new IntRectangle(moduleCol, newStride, y2, y1),
          new IntRectangle(
              dest.rowStart(y2 + 1), dest.rowStart(y2),
              src.rowStart(y1 + 1) + moduleCol,
              src.rowStart(y1) + moduleCol),
          src.rowStart(y1 - 1) + moduleCol);
    }

  }

  /**
   * Decode the next flag into {@code isReady}.
   */
  private void updateBaseLine() {
    isReady = decodeFlag(isReady, lastByte);
  }

  /**
   * Reset every context coder to zero and reseed the byte,
   * history and opcode banks with a single zero entry.
   */
  private void resetContexts() {
    getHeightContext().setValue(0);
    getLimitContext().setValue(0);
    readLength().setValue(0);
    getDictionaryContext().setValue(0);
    getSizeContext().setValue(0);
    getHorizontalContext().setValue(0);
    getVerticalContext().setValue(0);
    getWidthContext().setValue(0);
    readByteValue().setValue(0);
    getColumnContext().setValue(0);
    ctxA.setValue(0);
    countCtx.setValue(0);
    ctxPrev.setValue(0);
    missCtx.setValue(0);
    getRowContext().setValue(0);
    getSlotContext().setValue(0);
    getByteLists().clear();
    getHistory().clear();
    backingArray().clear();
    getByteLists().add(new ValueHolder<>((byte) 0));
    getHistory().add(new ValueHolder<>(0));
    backingArray().add(new ValueHolder<>(0));
    setLevel(1);

  }

  /**
   * Decode the position of the next symbol, either as the start
   * of a new row or as the next symbol in the current row, and
   * store it in the window unless positions are taken from the
   * window as given.
   *
   * @param range The window receiving the position
   * @param height The symbol height
   * @param width The symbol width
   */
  private void decodeSegment(final Window range,
      final int height,
      final int width) {
    if (!isStarted()) {
      throw new SystemException("Image no start");
    }
    int newTop = 0;
    int newShiftCount = 0;
    int newBottom = 0;
    // When positions are taken from the window, the +1 undoes the -1 applied when they are stored
    // at the end. The window's bottom field carries newTop and its top field carries newBottom.
    if (isEncodingMode()) {
      newTop = range.getBottom() + 1;
      newBottom = range.getTop() + 1;
      newShiftCount = newTop + width - 1;
    }
    int shift;
    int sizeDelta;
    /*
    A set flag starts a new row.
     */
    if (decodeFlag(newTop < currentBit,
        byteCtx)) {
      // A new row starts shift past the previous row's first symbol (slot), and its row base moves
      // by sizeDelta. For example, rowBits 20, sizeDelta 10 and height 8 give nextRow 30 and
      // newBottom 23.
      shift = codeCount(countCtx);
      sizeDelta = codeCount(missCtx);
      if (!(isEncodingMode())) {
        newTop = slot + shift;
        int nextRow = rowBits + sizeDelta;
        newShiftCount = width + newTop - 1;
        newBottom = nextRow - height + 1;
      }
      // Every row-tracking field restarts from this symbol, and the history is reseeded so the
      // next median is newBottom.
      slot = newTop;
      currentBit = newTop;
      offset = newShiftCount;
      rowBits = newBottom;
      medianRow = newBottom;
      fillPrevious(newBottom);
    } else {
      // Within a row, the symbol starts shift past the previous symbol's last position (offset).
      // Its other coordinate is relative to the running median, so one outlying symbol does not
      // move the rest of the row.
      shift = codeCount(ctxA);
      sizeDelta = codeCount(ctxPrev);
      if (!(isEncodingMode())) {
        newTop = offset + shift;
        newBottom = medianRow + sizeDelta;
        newShiftCount = width + newTop - 1;
      }
      currentBit = newTop;
      offset = newShiftCount;
      // The ring position cycles 0, 1, 2.
      pendingLevel = pendingLevel + 1;
      if (pendingLevel == 3) {
        pendingLevel = 0;
      }
      // This overwrites the oldest of the three entries, and the median below includes the current
      // symbol. For example, a history of 12, 9, 15 gives medianRow 12.
      probs[pendingLevel] = newBottom;
      /*
      Median of the last three rows.
       */
      medianRow = probs[0] >= probs[1] ?
          probs[0] > probs[2] ?
              probs[1] >= probs[2] ?
                  probs[1] : probs[2] :
              probs[0] :
          probs[0] < probs[2] ?
              probs[1] >= probs[2] ?
                  probs[2] : probs[1] :
              probs[0];
    }
    // Both are stored minus one, matching the plus one on read. The fields are crossed relative to
    // their names: top receives newBottom and bottom receives newTop.
    if (!(isEncodingMode())) {
      range.setTop(newBottom - 1);
      range.setBottom(newTop - 1);
    }

  }

  /**
   * Create the window in the first slot if it is still empty.
   *
   * @param rowSrcPlus Single-slot holder of a {@link Window}
   */
  private static void ensureWindow(final Window[] rowSrcPlus) {
    if (rowSrcPlus[0] == null) {
      rowSrcPlus[0] = new Window();
    }
  }

  /**
   * Grow the bitmap and hand its last three rows to the block
   * coder.
   *
   * @param bitmap The bitmap being decoded
   */
  private void processLine(final GrayBitmap bitmap) {
    synchronized (bitmap) {
      bitmap.expand(3);
      // y is taken after the grow, so the row starts y+2, y+1 and y refer to the enlarged bitmap.
      int y = bitmap.getHeight() - 1;
      encodeBlock(bitmap,
          bitmap.getLineStride(),
          y,
          bitmap.rowStart(y + 2),
          bitmap.rowStart(y + 1),
          bitmap.rowStart(y));
    }

  }

  /**
   * Append an index to the second index list, keep the first
   * index cache aligned and record the bounds of the cursor's
   * bitmap.
   *
   * @param idx The index to append
   * @param row The cursor whose bitmap bounds are recorded
   *
   * @return The position the index was appended at
   */
  private int emitRow(final int idx,
      final ScanCursor row) {
    IntList list = getBitTree2();
    // The size before the add is the new entry's position. bufferList receives its bounds at the
    // same position, which keeps bufferList as long as the second index list; decodeIndex and
    // every bufferList.get rely on this.
    int hdr = list.size();
    list.add(idx);
    // The first cache maps the caller's index to that position.
    fillTo(idx, hdr);
    bufferList.add(row.getChild().computeBounds());
    return hdr;
  }

  /**
   * Store a value at a position of the index cache, padding the
   * cache with {@code -1} when it is too short.
   *
   * @param base The position to store at
   * @param cap The value to store
   */
  private void fillTo(final int base, final int cap) {
    int len = bitTree.size();
    // For example, size 2 and base 5 append -1 at positions 2, 3 and 4, then cap at 5. A position
    // already present is overwritten.
    if (len <= base) {
      for (int i = len; i < base; i = i + 1) {
        bitTree.add(-1);

      }
      bitTree.add(cap);

    } else {
      bitTree.set(base, cap);
    }

  }

  /**
   * Decode the index of a previously decoded symbol and check that
   * it refers to an entry of the index and bounds caches.
   *
   * @return The decoded index
   */
  private int decodeIndex() {
    int n = computeLimit();
    // Only the second list is checked. bufferList has the same length, so the index is valid there
    // too.
    if (n < 0 || n >= getBitTree2().size()) {
      throw new ArgumentRangeException("Image bad index");
    }
    return n;
  }

  /**
   * Provide a cursor in the first slot, a new one unless positions
   * are taken as given, and put the cursor's bitmap in the second
   * slot.
   *
   * @param row Single-slot holder of the cursor
   * @param delta Single-slot holder receiving the cursor's bitmap
   * @param mark The value for a newly created cursor
   */
  private void prepareCursors(final ScanCursor[] row,
      final GrayBitmap[] delta,
      final int mark) {
    // Unless positions are taken as given, every call creates a new cursor with a fresh empty
    // bitmap and mark as its value.
    if (!(isEncodingMode())) {
      row[0] = new ScanCursor().initWithValue(mark);
    } else {
      if (row[0] == null) {
        row[0] = new ScanCursor();
      }

    }
    delta[0] = row[0].getChild();

  }

  /**
   * Reset the position state for a new decode and mark the
   * decoder as started.
   *
   * @param nest The node being decoded
   */
  protected void initDecode(final ImageNode nest) {
    // With newTop at 0 when positions are not taken from the window, the first flag decoded in
    // decodeSegment receives 0 < 1.
    currentBit = 1;

    rowBits = 0;

    slot = 0;

    fillPrevious(0);

    offset = 0;

    markFlagSet(true);

  }

  /**
   * Reset the position state for decoding into a symbol region
   * and mark the decoder as started.
   *
   * @param cursor The region being decoded
   */
  protected void initFromImage(final SymbolRegion cursor) {
    currentBit = getWidth() + 1;

    // The history is seeded with the starting row base, so the first median equals rowBits.
    rowBits = cursor.getHeight();

    slot = 0;

    offset = 0;

    fillPrevious(rowBits);

    markFlagSet(true);

  }

  /**
   * Read one opcode and carry it out against the symbol region.
   *
   * @param dx Unused
   * @param nest The region receiving the decoded symbols
   * @param row Unused
   * @param range Unused
   *
   * @return The opcode that was read
   */
  protected final int decodeOp(final int dx,
      final SymbolRegion nest,
      final ScanCursor row,
      final Window range) {
    // The first switch builds the holders each opcode needs, the second carries the opcode out,
    // and the third records the result in the node. Opcodes 1, 2, 4 and 5 commit; 1, 3, 4, 6, 8
    // and 7 place.
    int flags = computeSlot();
    GrayBitmap contents = null;
    /*
    Non-zero when the decoded symbol gets a position.
     */
    int emit = 1;
    /*
    Whether the new symbol is also recorded in the index caches.
     */
    boolean commit = false;
    Window source;
    ScanCursor cursor;
    switch (flags) {
      case 1, 3, 4, 6, 8 -> {
        Window[] windows = {null};
        ensureWindow(windows);
        source = windows[0];
        ScanCursor[] cursors = {null};
        GrayBitmap[] bitmaps = {null};
        // Opcode 8 gives its new cursor the value -2; the others give -1.
        prepareCursors(cursors, bitmaps, flags != 8 ? -1 : -2);
        cursor = cursors[0];
        contents = bitmaps[0];
      }
      case 2, 5 -> {
        ScanCursor[] cursors = {null};
        GrayBitmap[] bitmaps = {null};
        prepareCursors(cursors, bitmaps, -1);
        cursor = cursors[0];
        contents = bitmaps[0];
        source = null;
      }
      case 7 -> {
        Window[] windows = {null};
        ensureWindow(windows);
        source = windows[0];
        cursor = null;
      }
      default -> {
        source = null;
        cursor = null;
      }
    }
    switch (flags) {
      case 0 -> {
        initFromImage(nest);
        updateBaseLine();
        if (!(isEncodingMode())) {
          loadTables(nest);
        }
        emit = 0;
      }
      case 1 -> {
        commit = true;
        refine(contents, 4);
        processLine(contents);
        decodeSegment(source,
            contents.getHeight(),
            contents.getLineStride());
      }
      case 2 -> {
        commit = true;
        refine(contents, 4);
        processLine(contents);
        emit = 0;
      }
      case 3 -> {
        refine(contents, 3);
        processLine(contents);
        decodeSegment(source,
            contents.getHeight(),
            contents.getLineStride());
      }
      /*
      Refine against a previously decoded symbol and place it.
       */
      case 4, 6 -> {
        if (flags == 4) {
          commit = true;
        }
        cursor.getValue();
        int n = decodeIndex();
        if (!(isEncodingMode())) {
          cursor.setValue(getBitTree2().get(n));
        }
        GrayBitmap past = nest.getChild(cursor.getValue())
            .getChild();
        IntRect info = bufferList.get(n);
        // Width and height come from the cached bounds of the referenced symbol; columns 2..7 give
        // width 6.
        encodeRun(contents,
            info.getRight() + 1 - info.getLeft(),
            info.getBottom() + 1 - info.getTop(),
            4);
        combineRuns(contents, past, n);
        decodeSegment(source,
            contents.getHeight(),
            contents.getLineStride());
      }
      case 5 -> {
        commit = true;
        cursor.getValue();
        int n = decodeIndex();
        if (!(isEncodingMode())) {
          cursor.setValue(getBitTree2().get(n));
        }
        IntRect info = bufferList.get(n);
        encodeRun(contents,
            info.getRight() + 1 - info.getLeft(),
            info.getBottom() + 1 - info.getTop(),
            4);
        GrayBitmap past = nest.getChild(cursor.getValue())
            .getChild();
        combineRuns(contents, past, n);
        emit = 0;
      }
      /*
      Place a previously decoded symbol again.
       */
      case 7 -> {
        source.getBase();
        int n = decodeIndex();
        if (!(isEncodingMode())) {
          source.setBase(getBitTree2()
              .get(n));
        }
        IntRect info = bufferList.get(n);
        // The window is shifted by the bounds' left and top before decoding and shifted back
        // afterwards. This way the decoded position applies to the bounds corner while the
        // recorded window keeps the bitmap origin. Coordinates wrap at 16 bits.
        source.setBottom(source.getBottom() +
            info.getLeft());
        source.setTop(source.getTop() +
            info.getTop());
        decodeSegment(source,
            info.getBottom() + 1 - info.getTop(),
            info.getRight() + 1 - info.getLeft());
        source.setBottom(source.getBottom() -
            info.getLeft());
        source.setTop(source.getTop() -
            info.getTop());
        emit = 0;
      }
      case 8 -> {
        refine(contents, 3);
        processLine(contents);
        int n = contents.getHeight();
        contents.getLineStride();
        // This opcode places through updateCtx rather than decodeSegment. emit stays 1, so the
        // window is still recorded.
        updateCtx(source, n);
      }
      case 9 -> {
        if (!isStarted()) {
          visitNode(nest);
        } else {
          resetContexts();
        }
        emit = 0;
      }
      case 10 -> {
        nest.reset();
        nest.setMode(describe());
        emit = 0;
      }
      case 11 -> emit = 0;
      default ->
          throw new ArgumentRangeException("Image unknown type");
    }
    if (!(isEncodingMode())) {
      switch (flags) {
        // Every new child first gets a first-cache slot of -1. Committed children are then
        // overwritten with their second-list position by emitRow. Only committed symbols enter the
        // second list, so only they can be chosen later by decodeIndex.
        case 1, 2, 3, 4, 5, 6, 8 -> {
          int n = nest.addChild(cursor);
          fillTo(n, -1);

          if (commit) {
            emitRow(n, cursor);
          }

          if (emit != 0) {
            // The window records the index of the child it places.
            source.setBase(n);
            nest.addSymbol(source);
          }
        }
        case 7 -> nest.addSymbol(source);
        default -> {
        }
      }
    }
    return flags;
  }

  /**
   * Read one opcode and carry it out against the node, without
   * placing symbols.
   *
   * @param sign Unused
   * @param buffer The node receiving the decoded bitmaps
   * @param row Unused
   *
   * @return The opcode that was read
   */
  protected final int decodeSimpleOp(final int sign,
      final ImageNode buffer,
      final ScanCursor row) {
    int flags = computeSlot();
    ScanCursor cursor;
    GrayBitmap contents;

    // Only opcodes 0, 2, 5, 9, 10 and 11 are accepted here; every other value throws.
    switch (flags) {
      case 2, 5 -> {
        ScanCursor[] active = new ScanCursor[1];
        GrayBitmap[] record = new GrayBitmap[1];
        prepareCursors(active,
            record,
            -1);
        cursor = active[0];
        contents = record[0];
      }
      default -> {
        cursor = null;
        contents = null;
      }
    }
    switch (flags) {
      case 0 -> {
        initDecode(buffer);
        updateBaseLine();
        if (!(isEncodingMode())) {
          loadTables(buffer);
        }
      }
      case 2 -> {
        refine(contents, 4);
        processLine(contents);

      }
      /*
      Refine against a previously decoded bitmap.
       */
      case 5 -> {
        cursor.getValue();
        int n = decodeIndex();
        if (!(isEncodingMode())) {
          cursor.setValue(getBitTree2()
              .get(n));
        }
        GrayBitmap past = buffer.getChild(cursor.getValue())
            .getChild();
        IntRect info = bufferList.get(n);
        encodeRun(contents,
            info.getRight() + 1 - info.getLeft(),
            info.getBottom() + 1 - info.getTop(),
            4);
        combineRuns(contents, past, cursor.getValue());

      }
      case 9 -> {
        if (!isStarted()) {
          visitNode(buffer);
        } else {
          resetContexts();
        }
      }
      case 10 -> {
        buffer.reset();
        buffer.setMode(describe());

      }
      case 11 -> {
      }
      default ->
          throw new ArgumentRangeException("Image bad type");
    }

    if (!(isEncodingMode()) &&
        (flags == 2 || flags == 5)) {
      // Both opcodes that make a bitmap here always commit it under the new child's position.
      emitRow(buffer.addChild(cursor), cursor);
    }

    return flags;
  }
}
