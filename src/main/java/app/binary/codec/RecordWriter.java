/*
 * Serializes a drawing layer's commands into a binary record stream measured in 16-bit words,
 * writing integers low byte first except for the 24-bit helpers. writeRecord drives the work:
 * beginRecord stores the page settings and writes the header, each command goes through
 * writeFormulaRecord with the converter ConverterRegistry finds for it, and writeRecordEnd seeks
 * back to patch the header's size, depth and largest-record fields. Commands come from the layer's
 * cached list, or from a StreamReader over its stream while that stream's sync root is held. When
 * measureWatermark reports a watermark, the tokens from parseFormulaTokens are written after the
 * layer's commands in place of its end record. maxRecordLength and currentRecord are shared
 * between these calls, so beginRecord must run before writeFormulaRecord and writeRecordEnd.
 */
package app.binary.codec;

import lib.common.model.StateHolder;
import lib.common.model.BaseRecord;
import lib.common.model.LabelRecord;
import lib.common.model.LevelRecord;
import lib.common.model.Weight;
import lib.common.model.ChecksumRecord;
import lib.common.model.BoundCounter;
import lib.common.model.Tally2;
import lib.common.model.BaseValue;
import lib.common.model.LinkHolder;
import lib.common.model.BufferHolder;
import lib.common.model.Entity2;
import app.graphics.text.TextFont;
import app.graphics.text.DrawColor;
import lib.common.internal.codec.BridgeBase;
import app.graphics.geometry.PointF;
import app.graphics.geometry.FloatDimension;
import app.page.model.PageSettings;
import app.watermark.WatermarkPainter;
import app.dex.util.access.TypeUtil;
import encoding.charset.CodePage;
import app.factory.ElementFactory;
import packet.registry.PacketRegistry;
import insn.offsets.InsnOffsets;
import lib.common.geometry.Point2;
import lib.common.geometry.ListWrapper;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import app.drawing.DrawingLayer;
import app.mapping.GenericList;
import codec.state.CmapTable;
import codec.state.OffsetTable;
import codec.state.NameTable;

public class RecordWriter {
    /**
     * Largest record size seen since beginRecord, in 16-bit words; writeRecordEnd stores it in the
     * header.
     */
    private long maxRecordLength;
    /**
     * Settings given to beginRecord; writeRecordEnd reads isEnabled to find the header layout and
     * getDepth to decide whether to overwrite the depth.
     */
    private PageSettings currentRecord;
    private final OffsetStream output;

    public RecordWriter(OffsetStream stream) {
        this.output = stream;
    }

    // Patches the total size, the count and the largest record size into the header.
    private void writeRecordEnd(int depth) {
        long length = this.output.getLength();
        // With the checksum prefix (4 + 2 + 8 + 2 + 4 + 2 = 22 bytes from writeRecordFields) the
        // size field follows mode, kind and level at byte 28; without it, it sits at byte 6.
        this.output.seekTo(this.currentRecord.isEnabled() ? 28L : 6L);
        // Total size in 16-bit words, not counting the prefix: a 122-byte stream with the prefix
        // gives 61 - 11 = 50.
        writeUInt32(length / 2 - (this.currentRecord.isEnabled() ? 11 : 0));
        // A zero depth does not overwrite a positive depth already written from the settings; the
        // position is moved on with seek instead, so the next field still lands after it.
        if (depth == 0 && depth < this.currentRecord.getDepth()) {
            this.output.seek(2L, 1);
        } else {
            writeUInt16(depth);
        }
        // Lands in the 32-bit field that writeRecordFields filled from getTimestamp.
        writeUInt32(this.maxRecordLength);
    }

    /**
     * Returns the watermark tokens, which set slots 0, 1 and 2 and end with a BaseRecord,
     * or null when measureWatermark reports nothing to draw.
     */
    private static BaseValue[] parseFormulaTokens(DrawingLayer layer) {
        // measureWatermark returns its results through one-element arrays; _size receives a copy
        // of the measured dimension, and its height becomes the NameTable font size.
        FloatDimension _size = new FloatDimension();
        String[][] textSnippets = {null};
        int[] textFontSize = {0};
        int[] textColor = {0};
        TextFont[] textFont = {null};
        FloatDimension[] width = {_size};
        PointF[][] listWrapper = {null};
        DrawColor[] baseColor = {null};
        DrawColor[] greyColor = {null};
        // The canvas size comes from the layer's width and height, and the default colour from its
        // settings' ARGB value.
        boolean measured = WatermarkPainter.measureWatermark(new FloatDimension(layer.getWidth(), layer.getHeight()), layer, new DrawColor(layer.getDefaultSettings().getArgbValue()), textSnippets, textFontSize, textColor, textFont, width, listWrapper, baseColor, greyColor);
        String[] texts = textSnippets[0];
        int height = textFontSize[0];
        int clipWidth = textColor[0];
        TextFont textFont2 = textFont[0];
        width[0].copyTo(_size);
        PointF[] textPos = listWrapper[0];
        DrawColor font = baseColor[0];
        DrawColor textColor2 = greyColor[0];
        // Each BoundCounter's fallback names the slot set just before it (0, 1, 2); writeRecord
        // replaces these fallbacks while writing the tokens.
        if (measured) {
            GenericList<BaseValue> tokens = new GenericList<>();
            Weight node = new Weight();
            node.setWeight(textColor2.getArgb());
            tokens.add6(node);
            LevelRecord node2 = new LevelRecord();
            node2.setLevel((short) 2);
            tokens.add6(node2);
            LinkHolder SetLinkNode = new LinkHolder();
            SetLinkNode.setIndex(0);
            SetLinkNode.setLink(new CmapTable());
            SetLinkNode.getLink().setVersion(font.getArgb());
            SetLinkNode.getLink().setFormat(0);
            SetLinkNode.getLink().setIds(new Point2(1, 1));
            tokens.add6(SetLinkNode);
            BoundCounter GotoNode = new BoundCounter();
            GotoNode.setFallback(0);
            tokens.add6(GotoNode);
            BufferHolder setMarkNode = new BufferHolder();
            setMarkNode.setIndex(1);
            setMarkNode.setBuffer(new OffsetTable());
            setMarkNode.getBuffer().setColor(textColor2.getArgb());
            setMarkNode.getBuffer().setStyle(0);
            tokens.add6(setMarkNode);
            BoundCounter mark2Node = new BoundCounter();
            mark2Node.setFallback(1);
            tokens.add6(mark2Node);
            Entity2 setReadNode = new Entity2();
            setReadNode.setSlot(2);
            setReadNode.setBuffer(new NameTable());
            setReadNode.getBuffer().setName(textFont2.getFontName());
            setReadNode.getBuffer().setSize(TypeUtil.toInt(_size.getHeight()));
            tokens.add6(setReadNode);
            BoundCounter read0Node = new BoundCounter();
            read0Node.setFallback(2);
            tokens.add6(read0Node);
            StateHolder readCopyNode = new StateHolder();
            // The rectangle runs from the origin to the values returned through textFontSize and
            // textColor.
            readCopyNode.setState(new IntRectangle(0, 0, height, clipWidth));
            tokens.add6(readCopyNode);
            ChecksumRecord colorNode = new ChecksumRecord();
            colorNode.setColumns(font.getArgb());
            tokens.add6(colorNode);
            // textPos is indexed in step with texts, so it must hold at least as many points;
            // coordinates are converted with TypeUtil.toInt.
            for (int i = 0; i < texts.length; i++) {
                LabelRecord labelNode = new LabelRecord();
                labelNode.setLabel(texts[i]);
                labelNode.setPosition(new Point2(TypeUtil.toInt(textPos[i].getX()), TypeUtil.toInt(textPos[i].getY())));
                tokens.add6(labelNode);
            }
            // This closing BaseRecord lets the token list stand in for the layer's own end record
            // in writeRecord.
            tokens.add6(new BaseRecord());
            return tokens.toArray(new BaseValue[0]);
        }
        return null;
    }

    /**
     * Writes the low 24 bits high byte first, then a zero byte, four bytes in all: 0x123456 gives
     * 12 34 56 00.
     */
    public void writeUInt24(int val) {
        this.writeBytes(new byte[]{(byte) (val >> 16), (byte) (val >> 8), (byte) val, 0});
    }

    /**
     * Encodes with the default code page and appends one zero terminator; unlike
     * writeCp1250String, no padding to an even length is added.
     */
    public void writeShortString(String value) {
        byte[] bytes = CodePage.getDefault().encodeString(value);
        output.write(bytes, 0, bytes.length);
        output.writeByte((byte) 0);
    }


    /**
     * Low byte first; only the low 16 bits of val are kept, so 70000 is written as 4464.
     */
    public void writeUInt16(int val) {
        byte[] v = new byte[2];
        v[0] = (byte) val;
        v[1] = (byte) (val >> 8);
        this.output.write(v, 0, 2);
    }

    public OffsetStream getOutput() {
        return this.output;
    }

    /**
     * Adds one pad byte when the encoded length is odd, keeping the stream aligned to 16-bit
     * words: a 5-byte string takes 6 bytes.
     */
    public void writeCp1250String(String v, byte pad) {
        byte[] bytes = ElementFactory.ofCode(1250).encodeString(v);
        this.output.write(bytes, 0, bytes.length);
        if (bytes.length % 2 != 0) {
            this.output.writeByte(pad);
        }
    }

    public void writeByte(byte val) {
        this.output.write(new byte[]{val}, 0, 1);
    }

    public void writeInt32Array(int[] a) {
        for (int i : a) {
            writeInt32(i);
        }
    }

    /**
     * Writes the low 32 bits, low byte first; higher bits are dropped, so unsigned values up to
     * 4294967295 fit.
     */
    public void writeUInt32(long val) {
        byte[] tmp = new byte[4];
        tmp[0] = (byte) val;
        tmp[1] = (byte)(val >> 8);
        tmp[2] = (byte)(val >> 16);
        tmp[3] = (byte)(val >> 24);
        this.output.write(tmp, 0, 4);
    }

    /**
     * Same layout as writeUInt24, but b takes the fourth byte instead of zero.
     */
    public void writeUInt24WithByte(int val, byte b) {
        byte[] tmp = new byte[4];
        tmp[0] = (byte)(val >> 16);
        tmp[1] = (byte)(val >> 8);
        tmp[2] = (byte)val;
        tmp[3] = b;
        writeBytes(tmp);
    }

    /**
     * Y is written before X, unlike writeCellAddressArray, which writes X then Y for each point.
     */
    public void writeCellAddress(Point2 p) {
        writeShort((short) p.getY());
        writeShort((short) p.getX());
    }

    /**
     * All coordinates go into one short array, twice the point count long, so the whole list is
     * written at once.
     */
    public void writeCellAddressArray(Point2[] pos) {
        short[] s = new short[pos.length << 1];
        int pos2 = 0;
        for (int i = 0; i < pos.length; i++) {
            s[pos2++] = (short) pos[i].getX();
            s[pos2++] = (short) pos[i].getY();
        }
        writeShorts(s);
    }

    /**
     * Each short goes out low byte first into a single buffer written with one call.
     */
    public void writeShorts(short[] a) {
        byte[] result = new byte[a.length << 1];
        int pos = 0;
        for (int i = 0; i < a.length; i++) {
            result[pos++] = (byte) a[i];
            result[pos++] = (byte) (a[i] >> 8);
        }
        this.output.write(result, 0, result.length);
    }

    public void writeShort(short val) {
        byte[] v = new byte[2];
        v[0] = (byte) val;
        v[1] = (byte) (val >> 8);
        this.output.write(v, 0, 2);
    }

    /**
     * Order is minX, minY, maxX, maxY, each truncated to 16 bits.
     */
    public void writeRectangle(IntRectangle r2) {
        writeShorts(new short[]{(short) r2.getMinX(), (short) r2.getMinY(), (short) r2.getMaxX(), (short) r2.getMaxY()});
    }

    /**
     * X before Y, the reverse of writeCellAddress.
     */
    public void writeCellAddressSwapped(Point2 p) {
        writeShort((short) p.getX());
        writeShort((short) p.getY());
    }

    /**
     * Order is maxY, maxX, minY, minX, the full reverse of writeRectangle.
     */
    public void writeRectangleSwapped(IntRectangle r2) {
        writeShorts(new short[]{(short) r2.getMaxY(), (short) r2.getMaxX(), (short) r2.getMinY(), (short) r2.getMinX()});
    }

    /**
     * Each record is a 32-bit size in 16-bit words, a 16-bit packet id from PacketRegistry, then
     * the body the converter writes through this writer.
     */
    public void writeFormulaRecord(BridgeBase op, BaseValue p) {
        long begin = this.output.getPosition();
        // size placeholder, patched below once the body length is known
        writeUInt32(0);
        writeShort(PacketRegistry.idOf(p));
        op.writeRecord(p, this);
        // The length includes the size and id fields: a 5-byte body gives 4 + 2 + 5 = 11 bytes,
        // padded to 12 and stored as 6 words.
        long length = this.output.getPosition() - begin;
        if (length % 2 != 0) {
            this.output.writeByte((byte) 0);
            length += 1;
        }
        long opLength = length / 2;
        this.maxRecordLength = opLength > this.maxRecordLength ? opLength : this.maxRecordLength;
        // After patching the size, the position returns to the stream's end so the next record is
        // appended.
        this.output.seekTo(begin);
        writeUInt32(opLength);
        this.output.seekTo(this.output.getLength());
    }

    public void writeBytes(byte[] bytes) {
        this.output.write(bytes, 0, bytes.length);
    }

    /**
     * maxRecordLength is reset after the header is written, so only the records that follow count
     * toward it.
     */
    public void beginRecord(PageSettings p) {
        this.currentRecord = p;
        writeRecordFields(p);
        this.maxRecordLength = 0;
    }

    public void writeInt32(int val) {
        byte[] tmp = new byte[4];
        tmp[0] = (byte) val;
        tmp[1] = (byte) (val >> 8);
        tmp[2] = (byte) (val >> 16);
        tmp[3] = (byte) (val >> 24);
        this.output.write(tmp, 0, 4);
    }

    /**
     * Header layout: the optional 22-byte checksum prefix, then mode, kind, level, a 32-bit field
     * that writeRecordEnd overwrites with the size, depth, a 32-bit field later overwritten with
     * the largest record size, and status.
     */
    public void writeRecordFields(PageSettings op) {
        if (op.isEnabled()) {
            // The checksum is recomputed, truncated to an int, before the prefix is written.
            op.getConverter().setExpected((int) op.getConverter().checksum());
            // Fixed 32-bit constant that opens the prefix.
            writeUInt32(2596720087L);
            writeUInt16(op.getConverter().getOffset());
            writeRectangle(op.getConverter().getBounds());
            writeUInt16(op.getConverter().getNumerator());
            writeInt32(op.getConverter().getChecksumSeed());
            writeUInt16(op.getConverter().getExpected());
        }
        writeShort(op.getMode());
        writeShort(op.getKind());
        writeShort(op.getLevel());
        writeUInt32(op.getPadding());
        writeUInt16(op.getDepth());
        writeUInt32(op.getTimestamp());
        writeShort(op.getStatus());
    }

    /**
     * Cached layers are written from their command list; others are replayed from their stream
     * while holding its sync root, so code locking the same root waits until the write ends.
     */
    public void writeRecord(DrawingLayer cache) {
        if (cache.isCached()) {
            ListWrapper<BaseValue> instructionbase = cache.getCommands();
            // The command list must end with a BaseRecord, so one is appended when it is
            // missing or the list is empty.
            if (instructionbase.size() == 0 || !(instructionbase.get(instructionbase.size() - 1) instanceof BaseRecord)) {
                cache.render(new BaseRecord());
            }
            beginRecord(cache.getCanvas2());
            // A non-null result means a watermark is drawn, and its tokens are written after the
            // layer's commands.
            BaseValue[] optional = parseFormulaTokens(cache);
            int maxlevel;
            if (optional == null) {
                int size = instructionbase.size();
                for (int i = 0; i < size; i++) {
                    BaseValue p = instructionbase.get(i);
                    BridgeBase op = ConverterRegistry.findConverter(p);
                    writeFormulaRecord(op, p);
                }
                // Without a watermark, the header depth comes from InsnOffsets over the whole
                // command list.
                maxlevel = InsnOffsets.maxDepthOf(cache.getCommands());
            } else {
                // One FixerState is shared by the layer's commands and the watermark tokens, so
                // offset fixing carries on across both.
                InsnOffsets.FixerState insnId = new InsnOffsets.FixerState();
                // every command except the trailing end record
                int size = instructionbase.size() - 1;
                for (int i = 0; i < size; i++) {
                    BaseValue p = instructionbase.get(i);
                    InsnOffsets.fixOffsets(p, insnId);
                    BridgeBase op = ConverterRegistry.findConverter(p);
                    writeFormulaRecord(op, p);
                }
                int tmpIndex = -1;
                // The watermark supplies its own closing BaseRecord, replacing the one skipped
                // above.
                for (BaseValue opera : optional) {
                    InsnOffsets.fixOffsets(opera, insnId);
                    // Each BoundCounter takes the value of the latest Tally2 before it, or -1 when
                    // none came first, replacing the fallback set in parseFormulaTokens.
                    if (opera instanceof Tally2) {
                        tmpIndex = ((Tally2) opera).getValue();
                    } else if (opera instanceof BoundCounter) {
                        ((BoundCounter) opera).setFallback(tmpIndex);
                    }
                    BridgeBase op = ConverterRegistry.findConverter(opera);
                    writeFormulaRecord(op, opera);
                }
                maxlevel = InsnOffsets.maxDepth(optional);
            }
            writeRecordEnd(maxlevel);
        } else {
            synchronized (cache.getStream().getSyncRoot()) {
                BaseValue opera;
                beginRecord(cache.getCanvas2());
                StreamReader reader = new StreamReader(cache.getStream().getSource());
                // The mark is restored after writing, so the reader goes back to where the replay
                // began.
                reader.mark();
                int maxlevel = 0;
                BaseValue[] optional = parseFormulaTokens(cache);
                if (optional == null) {
                    while (!reader.getEndOfStream()) {
                        opera = reader.readFrame();
                        if (opera != null) {
                            BridgeBase op = ConverterRegistry.findConverter(opera);
                            writeFormulaRecord(op, opera);
                            // The depth ends up one more than the largest Tally2 value read:
                            // values 0 and 3 give 4, and a stream with none gives 1.
                            Tally2 level = TypeUtil.castTo(opera, Tally2.class);
                            if (level != null && level.getValue() > maxlevel) {
                                maxlevel = level.getValue();
                            }
                        }
                    }
                    maxlevel++;
                } else {
                    InsnOffsets.FixerState insnId = new InsnOffsets.FixerState();
                    while (!reader.getEndOfStream()) {
                        opera = reader.readFrame();
                        // End records in the stream are dropped, so only the watermark's
                        // BaseRecord closes the output.
                        if (opera != null && !(opera instanceof BaseRecord)) {
                            InsnOffsets.fixOffsets(opera, insnId);
                            BridgeBase op = ConverterRegistry.findConverter(opera);
                            writeFormulaRecord(op, opera);
                        }
                    }
                    // Same fallback linking as the cached path, starting again from -1.
                    int tmpIndex = -1;
                    for (BaseValue opera2 : optional) {
                        InsnOffsets.fixOffsets(opera2, insnId);
                        if (opera2 instanceof Tally2) {
                            tmpIndex = ((Tally2) opera2).getValue();
                        } else if (opera2 instanceof BoundCounter) {
                            ((BoundCounter) opera2).setFallback(tmpIndex);
                        }
                        BridgeBase op2 = ConverterRegistry.findConverter(opera2);
                        writeFormulaRecord(op2, opera2);
                    }
                    maxlevel = InsnOffsets.maxDepth(optional);
                }
                reader.restoreMark();
                writeRecordEnd(maxlevel);
            }
        }
    }
}
