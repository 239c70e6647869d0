/*
 * Records drawing calls as an ordered list of records that becomes a RasterPainter. The
 * constructor builds the header table and calls reset(), which starts the list with that header at
 * index 0 and three fixed setting records. Each drawing or state method then appends one record,
 * and several of them also move the inherited cursor that computeBounds and later paths read. The
 * base class may insert records at given positions through emitCommand and reorder them through
 * applyOrder. loadData can add PNG image records, and optimize() then appends a trailing attribute
 * record before finish() writes the final record and handle counts into the header.
 */
package app.imaging.engine.core.internal.support.recording;

import lib.common.model.Frame;
import lib.common.geometry.BaseImage;
import lib.common.geometry.Bounds;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Path;
import lib.common.geometry.Point2;
import lib.common.geometry.Size;
import app.render.impl.DefaultPainter;
import app.render.impl.Duplicable;
import app.render.impl.RasterPainter;
import lib.common.data.Bytes;
import lib.common.data.Header;
import lib.common.data.Signature;
import codec.state.BlockWriter;
import codec.state.CmapTable;
import codec.state.ColorTable;
import codec.state.Cursor2;
import codec.state.FontTable;
import codec.state.GlyphTable;
import codec.state.NameTable;
import codec.state.OffsetTable;
import codec.state.SizedTable;
import app.geom.arc.ArcPathHelper;
import app.image.lib.core.imaging.engine.layer.LayerState;
import app.image.codec2.FontConverter;
import app.image.codec2.RectConverter;
import app.dex.patch.context.ImageCropper;
import app.buffer.view.GeometryUtils;
import insn.offsets.InsnOffsets;
import insn.offsets.PathPainter;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.Maths;
import app.graphics.geometry.FloatDimension;
import app.image.render.ColorMatrixUtil;
import flags.Option;
import app.hw.registers.BaseRecord2;
import app.hw.registers.Descriptor;
import app.hw.registers.FlagRecord;
import app.hw.registers.PairRegister;
import app.hw.registers.ReservedShortRegister;
import app.hw.registers.StyleRecord;
import png.PngImage;
import app.codec.frame2.AbstractLink;
import app.codec.frame2.AbstractNode;
import app.codec.frame2.ArrayNode;
import app.codec.frame2.BaseNode2;
import app.codec.frame2.BufferOnlyPacket;
import app.codec.frame2.CellArraySlotNode;
import app.codec.frame2.CodePacket;
import app.codec.frame2.CounterA;
import app.codec.frame2.CounterB;
import app.codec.frame2.CounterC;
import app.codec.frame2.DefaultPacket;
import app.codec.frame2.FilterNode;
import app.codec.frame2.FlagNode;
import app.codec.frame2.FloatNode;
import app.codec.frame2.FrameSequence;
import app.codec.frame2.HolderNode;
import app.codec.frame2.IntArrayNode;
import app.codec.frame2.IntNode;
import app.codec.frame2.ItemBlockPacket;
import app.codec.frame2.LayerStack;
import app.codec.frame2.LinkNode;
import app.codec.frame2.ListRecord;
import app.codec.frame2.ManaBlock;
import app.codec.frame2.MapRecord;
import app.codec.frame2.MixedNode;
import app.codec.frame2.NamedTokenNode;
import app.codec.frame2.PlainNode;
import app.codec.frame2.CellMatrixNode;
import app.codec.frame2.RankA;
import app.codec.frame2.RefNode;
import app.codec.frame2.ReferenceRecord;
import app.codec.frame2.ItemListPacket;
import app.codec.frame2.SizedNode;
import app.codec.frame2.SlotCellNode;
import app.codec.frame2.Snapshot;
import app.codec.frame2.TaggedNode;
import app.codec.frame2.TileGrid;
import app.codec.frame2.TimerA;
import app.codec.frame2.TimerB;
import app.codec.frame2.Size5Node;
import app.codec.frame2.TripleNode;
import app.codec.frame2.TripleSlotNode;
import app.codec.frame2.BufferHolder;
import app.codec.frame2.TypedNode;
import app.codec.frame2.RefListNode;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import swf.movie.PathBuilder;

public class BlockContext extends PathBuilder {
    /**
     * Callback type that setScaleHandler stores and getScaleHandler returns.
     */
    public static abstract class ScaleHandler extends Option {
        public abstract void onScale(float scale);
    }

    private ScaleHandler callback;
    /**
     * Records in output order; reset() replaces it with a new list, so records added earlier are
     * dropped.
     */
    private DefaultPainter tagList;

    /**
     * Bounds from the last setPen() call, or empty after reset(); closePath and endPath attach
     * this object to their records.
     */
    private IntRectangle encoder = new IntRectangle();
    /**
     * Number of image tags added by appendRawTag; each tag's object id is taken from it before it
     * grows.
     */
    private int tagCount = 0;
    /**
     * Id that drawText looks up to find the current font table; reset() sets it and setMode moves
     * it to a selected font.
     */
    private int nextId;
    /**
     * Set once loadData adds an image, so that optimize() appends the closing attribute record.
     */
    private boolean hasFooter = false;

    /**
     * One signature object shared as the header of every image tag and as the owner of the style
     * record that loadData builds.
     */
    private final Signature signature = new Signature();
    private FontTable fontTable;


    /**
     * Builds the header table from the frame computed from the rectangle and the two sizes, plus
     * the rectangle and both sizes themselves; reset() must run after fontTable is set, because it
     * stores that table in the first record.
     */
    public BlockContext(IntRectangle rectangle, Size size, Size size2) {
        signature.setVersion(1);
        signature.setMetafileSignature(0xDBC01);

        FontTable table = new FontTable();
        table.copyFirstListTo(ImageCropper.calculateFrame(rectangle, size, size2));
        table.appendSecondList(rectangle);
        table.copyExtraATo(size);
        table.copyExtraBTo(size2);
        table.setChecksum(0x464D4520);
        fontTable = table;

        reset();
    }

    /**
     * Adds a PNG image as a three-record attribute sequence and returns false, adding nothing, for
     * any other format; the image and stream are disposed in finally blocks even when loading
     * throws.
     */
    private boolean appendRawTag(byte[] imageData, IntRectangle rect) {
        AsyncStream stream = new ByteBuffer2(imageData);
        IntRectangle bounds;
        try {
            BaseImage image = BaseImage.loadFromStart(stream);
            try {
                // Only the canvas bounds are read here; the raw bytes are stored unchanged below.
                if (!TypeUtil.isInstance(image, PngImage.class)) {
                    return false;
                }
                bounds = image.getCanvas();
            } finally {
                if (image != null) {
                    image.dispose();
                }
            }
        } finally {
            stream.dispose();
        }

        Bytes imageBytes = new Bytes();
        imageBytes.setBytes(imageData);

        Header basicRecord = new Header();
        basicRecord.setKind(1);
        basicRecord.setPayload(imageBytes);
        // The values are copied as the code has them: height into setWidth, width into
        // setChannels, and width times four into setDepth, for example width 100 gives 400.
        basicRecord.setWidth(bounds.getHeight());
        basicRecord.setChannels(bounds.getWidth());
        basicRecord.setDepth(bounds.getWidth() << 2);
        basicRecord.setHeight(0);

        lib.common.data.TypedNode imageTag = new lib.common.data.TypedNode();
        imageTag.setKind(1);
        imageTag.setParent(basicRecord);
        imageTag.setHeader(signature);

        Descriptor fileAttr = new Descriptor(new BaseRecord2());
        fileAttr.setOwner(imageTag);
        // The id is the tag count cast to a byte, so the 129th image (count 128) gets -128.
        fileAttr.setObjectId((byte) tagCount);
        short flags = fileAttr.getFlags();
        // Clears bits 8 to 14 and then sets 0x0500 in them, so flags 0x7F12 become 0x0012 and then
        // 0x0512; the low byte stays as it was.
        fileAttr.setFlags((short) (flags & ~0x7F00));
        flags = fileAttr.getFlags();
        fileAttr.setFlags((short) (flags | 0x0500));

        PairRegister pair = new PairRegister(new BaseRecord2());
        pair.setFlag(14, true);
        pair.setIndex(-1);
        // The second rectangle is the caller's target area and the first is the image's own
        // canvas, both converted to float.
        pair.copyIntoSecond(FloatRectangle.fromIntRectangle(rect));
        pair.copyIntoFirst(FloatRectangle.fromIntRectangle(bounds));
        pair.setMode(2);
        pair.setObjectId((byte) tagCount);

        FrameSequence frameSeq = new FrameSequence(new BaseNode2());
        frameSeq.setType(70);
        frameSeq.setIdentifier(726027589);
        frameSeq.setRecords(new BaseRecord2[3]);
        frameSeq.getRecords()[0] = fileAttr;
        frameSeq.getRecords()[1] = pair;
        frameSeq.getRecords()[2] = new FlagRecord(new BaseRecord2());

        tagList.add(frameSeq);
        tagCount++;
        return true;
    }

    /**
     * Gives the box that holds the current cursor and every point, through one-element arrays used
     * as out-parameters. The cursor seeds the box, so a path from cursor (5,5) through (2,9) and
     * (8,1) gives min (2,1) and max (8,9). An else-if is enough because a value below the minimum
     * cannot also be above the maximum.
     */
    private void computeBounds(Point2[] points, int[] minX, int[] minY, int[] maxX, int[] maxY) {
        int x2;
        int y2;
        minX[0] = x2 = getCursorX();
        minY[0] = y2 = getCursorY();

        maxX[0] = x2;
        maxY[0] = y2;

        for (int i = 0; i < points.length; i++) {
            Point2 p = points[i];
            if (minX[0] > (x2 = p.getX()))
                minX[0] = x2;
            else if (maxX[0] < x2)
                maxX[0] = x2;

            if (minY[0] > (y2 = p.getY()))
                minY[0] = y2;
            else if (maxY[0] < y2)
                maxY[0] = y2;
        }
    }

    /**
     * Appends a line record to the point, then moves the cursor there so the next path's bounds
     * start from it.
     */
    @Override
    public void lineTo(int x, int y) {
        ReferenceRecord record = new ReferenceRecord();
        record.writeTo(new Point2(x, y));
        addTag(record);

        setCursor(x, y);
    }

    /**
     * Appends a single-value record and leaves the cursor where it is.
     */
    @Override
    public void curveTo(int x) {
        CounterB record = new CounterB();
        record.setValue(x);
        addTag(record);
    }

    /**
     * The header record that reset() places at index 0.
     */
    public FontTable getHeader() {
        return fontTable;
    }

    /**
     * Paints the path through this builder and keeps only the float bounds it reports, rounded to
     * an integer rectangle in encoder for later closePath and endPath records.
     */
    @Override
    public void setPen(Path path) {
        FloatRectangle bounds = new FloatRectangle();
        FloatRectangle[] boundsRef = {bounds};
        PathPainter.paint(path, this, boundsRef);
        // The painter may replace the array element, so the result is copied back into the local
        // rectangle before conversion.
        boundsRef[0].cloneInto(bounds);
        IntRectangle.fromRectangle(bounds).copyTo(encoder);
    }

    /**
     * Works out the two end points of the arc between angles p1 and p2 on the box, records box and
     * ends, and moves the cursor to the second end.
     */
    public void addGradientLine(IntRectangle rect, float p1, float p2) {
        Point2 line1 = new Point2();
        Point2 line2 = new Point2();
        Point2[] line1Ref = {line1};
        Point2[] line2Ref = {line2};
        // The helper returns its points through the one-element arrays; the copies below move them
        // into the locals.
        ArcPathHelper.computeArcPoints(rect, p1, p2, line1Ref, line2Ref);
        line1Ref[0].assignTo(line1);
        line2Ref[0].assignTo(line2);

        TripleNode record = new TripleNode();
        record.setBox(rect);
        record.setStart(line1);
        record.setEnd(line2);
        addTag(record);

        setCursorPoint(line2);
    }

    /**
     * Does nothing for a null or empty point array. When the given bounds are empty, they are
     * filled in place from the points, so the caller's rectangle changes; the record gets a
     * duplicate.
     */
    public void addStyledPath(Point2[] points, IntRectangle bounds) {
        if (points == null || points.length == 0)
            return;

        if (bounds.isEmpty())
            GeometryUtils.getBounds(points).copyTo(bounds);

        // 16-bit coordinates when the bounds fit, 32-bit otherwise
        AbstractNode record;
        // For example, a left edge of -40000 is below Short.MIN_VALUE, so a TileGrid is chosen.
        if ((Short.MIN_VALUE <= bounds.getLeft() && bounds.getRight() <= Short.MAX_VALUE)
                && (Short.MIN_VALUE <= bounds.getTop() && bounds.getBottom() <= Short.MAX_VALUE)) {
            ArrayNode pathRecord = new ArrayNode();
            pathRecord.setPoints(points);
            pathRecord.setBounds(bounds.duplicate());
            record = pathRecord;
        } else {
            TileGrid pathRecord = new TileGrid();
            pathRecord.setPoints(points);
            pathRecord.setBounds(bounds.duplicate());
            record = pathRecord;
        }
        addTag(record);
    }

    /**
     * Cost is the number of records in the list, header records included.
     */
    @Override
    public int computeCost() {
        return tagList.size();
    }

    /**
     * Bounds start at the current cursor (see computeBounds), and the record's width and height
     * are max minus min. At least one point is required, because the cursor then moves to the last
     * point.
     */
    public void addPath(Point2[] points) {
        int[] minX = new int[1];
        int[] minY = new int[1];
        int[] maxX = new int[1];
        int[] maxY = new int[1];
        computeBounds(points, minX, minY, maxX, maxY);

        int x1 = minX[0];
        int y1 = minY[0];
        int x2 = maxX[0];
        int y2 = maxY[0];

        BaseNode2 record;
        if ((Short.MIN_VALUE <= x1 && x2 <= Short.MAX_VALUE)
                && (Short.MIN_VALUE <= y1 && y2 <= Short.MAX_VALUE)) {
            ItemBlockPacket pathRecord = new ItemBlockPacket();
            pathRecord.setPoints(points);
            // Cursor (0,0) with points up to (300,200) gives the rectangle (0,0,300,200).
            pathRecord.setBounds(new IntRectangle(x1, y1, x2 - x1, y2 - y1));
            record = pathRecord;
        } else {
            CellArraySlotNode pathRecord = new CellArraySlotNode();
            pathRecord.setPoints(points);
            pathRecord.setBounds(new IntRectangle(x1, y1, x2 - x1, y2 - y1));
            record = pathRecord;
        }
        addTag(record);

        setCursorPoint(points[points.length - 1]);
    }

    /**
     * Records the clip rectangle as it is, without bounds checks.
     */
    public void addClipMask(IntRectangle clipMask) {
        BufferOnlyPacket pad = new BufferOnlyPacket();
        pad.setBounds(clipMask);

        addTag(pad);
    }

    /**
     * A null argument still adds a filter record, carrying a new default Bounds; otherwise the
     * record holds a copy made by ColorMatrixUtil.
     */
    @Override
    public void strokePath(Bounds bounds) {
        if (bounds == null) {
            TaggedNode record = new FilterNode();
            record.setTransform(new Bounds());
            addTag(record);
        } else {
            TaggedNode record = new FilterNode();
            record.setTransform(ColorMatrixUtil.copy(bounds));
            addTag(record);
        }
    }

    /**
     * Measures the text with the font whose id is in nextId and records the text with its measured
     * box, anchored at the point. The node stored under nextId must be a NameTable, or the cast
     * throws.
     */
    @Override
    public void drawText(String text, Point2 anchor, float fontSize) {
        GlyphTable glyphs = new GlyphTable();
        glyphs.setText(text);
        glyphs.setPair(anchor);

        NameTable nameTable = (NameTable) getNodeValue(nextId);
        // The font height is ten times the size, rounded, so a size of 1.2 gives 12; this changes
        // the stored table itself.
        nameTable.setHeight(TypeUtil.toInt(Maths.round(10f * fontSize)));
        FloatDimension size = FontConverter.createFont(nameTable).measure(text);
        IntRectangle bounds = new IntRectangle(
                anchor.getX(), anchor.getY(),
                TypeUtil.floatToInt(size.getWidth()),
                TypeUtil.floatToInt(size.getHeight()));

        FloatNode record = new FloatNode();
        record.setBounds(bounds);
        record.setText(glyphs);
        record.setGraphicsMode(1);
        record.setScaleX(1f);
        record.setScaleY(1F);
        addTag(record);
    }

    public void addBrush(Cursor2 table, int index) {
        AbstractLink record;
        // A CmapTable becomes a link record; any other table is cast to ColorTable for a mixed
        // record.
        if (TypeUtil.isInstance(table, CmapTable.class)) {
            LinkNode linkRecord = new LinkNode();
            linkRecord.setTarget(TypeUtil.cast(table, CmapTable.class));
            linkRecord.setIndex(index);
            record = linkRecord;
        } else {
            MixedNode mixedRecord = new MixedNode();
            mixedRecord.setTable(TypeUtil.cast(table, ColorTable.class));
            mixedRecord.setIndex(index);
            record = mixedRecord;
        }
        addTag(record);
    }

    /**
     * Records the value -1 as the restore marker; addEndPath calls this too.
     */
    public void restoreState() {
        ManaBlock record = new ManaBlock();
        record.setValue(-1);
        addTag(record);
    }

    /**
     * Same end-point computation as addGradientLine, but the cursor stays where it is.
     */
    public void addArc(IntRectangle mask, float p1, float p2) {
        Point2 line1 = new Point2();
        Point2 line2 = new Point2();
        Point2[] line1Ref = {line1};
        Point2[] line2Ref = {line2};
        ArcPathHelper.computeArcPoints(mask, p1, p2, line1Ref, line2Ref);
        line1Ref[0].assignTo(line1);
        line2Ref[0].assignTo(line2);

        SlotCellNode record = new SlotCellNode();
        record.setBox(mask);
        record.setStart(line1);
        record.setEnd(line2);
        addTag(record);
    }

    /**
     * Does nothing for a null or empty outer array; inner arrays are stored as they are, and the
     * record gets a duplicate of bounds.
     */
    public void addPolygons(Point2[][] points, IntRectangle bounds) {
        if (points == null || points.length == 0)
            return;

        CellMatrixNode record = new CellMatrixNode();
        record.setMatrix(points);
        record.attachSlot(bounds.duplicate());
        addTag(record);
    }

    /**
     * Appends to the end of the list; only emitCommand and loadData insert records at a position.
     */
    public void addTag(BaseNode2 record) {
        tagList.add(record);
    }

    /**
     * Starts a new record list: the header at index 0, which finish() reads back, then the fixed
     * values 1, 24 and 13, before any drawing.
     */
    @Override
    public void reset() {
        super.reset();

        // A new list, not a cleared one, so a RasterPainter returned earlier by finish() keeps its
        // records.
        tagList = new DefaultPainter();

        NamedTokenNode table = new NamedTokenNode();
        table.setHeader(fontTable);
        addTag(table);

        CounterA revA = new CounterA();
        revA.setValue(1);
        addTag(revA);

        RankA revB = new RankA();
        revB.setValue(24);
        addTag(revB);

        SizedNode manifest = new SizedNode();
        manifest.setValue(13);
        addTag(manifest);

        IntRectangle.getEmpty().copyTo(encoder);
        // The default font id that drawText uses until setMode selects a NameTable.
        nextId = 0x8000000D;
    }

    /**
     * Appends the closing attribute sequence only after an image was loaded, then the end record,
     * before the base class optimizes the finished list.
     */
    @Override
    public void optimize() {
        if (hasFooter) {
            FrameSequence fileAttributes = new FrameSequence(new BaseNode2());
            fileAttributes.setType(70);
            fileAttributes.setIdentifier(726027589);
            fileAttributes.setRecords(new BaseRecord2[1]);
            fileAttributes.getRecords()[0] = new ReservedShortRegister(new BaseRecord2());

            tagList.add(fileAttributes);
        }

        addTag(new IntArrayNode());
        super.optimize();
    }

    public void setScaleHandler(ScaleHandler callback) {
        this.callback = callback;
    }

    /**
     * Passes the base class's new order to InsnOffsets to rearrange the record list.
     */
    @Override
    protected final void applyOrder(int[] order) {
        InsnOffsets.remapOffsets(tagList, order);
    }

    /**
     * Records the value as an int record; nothing else in the builder changes.
     */
    @Override
    public void setWidth(int bitmapId) {
        IntNode record = new IntNode();
        record.setValue(bitmapId);
        addTag(record);
    }

    /**
     * Same end-point computation as addArc, stored in a TripleSlotNode.
     */
    public void addRectangle(IntRectangle mask, float p1, float p2) {
        Point2 line1 = new Point2();
        Point2 line2 = new Point2();
        Point2[] line1Ref = {line1};
        Point2[] line2Ref = {line2};
        ArcPathHelper.computeArcPoints(mask, p1, p2, line1Ref, line2Ref);
        line1Ref[0].assignTo(line1);
        line2Ref[0].assignTo(line2);

        TripleSlotNode record = new TripleSlotNode();
        record.setBox(mask);
        record.setStart(line1);
        record.setEnd(line2);
        addTag(record);
    }

    /**
     * A chord: the arc of the box between the two angles, closed by the straight line between its
     * ends.
     */
    public void addGradientRect(IntRectangle mask, float p1, float p2) {
        Point2 line1 = new Point2();
        Point2 line2 = new Point2();
        Point2[] line1Ref = {line1};
        Point2[] line2Ref = {line2};
        // The two ends are the points the arc helper finds for p1 and p2 on the box.
        ArcPathHelper.computeArcPoints(mask, p1, p2, line1Ref, line2Ref);
        line1Ref[0].assignTo(line1);
        line2Ref[0].assignTo(line2);

        BufferHolder record = new BufferHolder();
        record.writeReaderA(mask);
        record.writeReaderB(line1);
        record.writeReaderC(line2);
        addTag(record);
    }

    /** Saves the drawing state, as saveState(). */
    public void addNullTag() {
        saveState();
    }

    /** Applies a transform, as addTransform(style, callbackIndex). */
    public void addSoundBlock(Bounds style, int callbackIndex) {
        addTransform(style, callbackIndex);
    }

    /** Restores the drawing state saved last, as restoreState(). */
    public void addEndPath() {
        restoreState();
    }

    /** A closed outline through the points, as addPolygonPath(points, bounds). */
    public void addBoundedPath(Point2[] points, IntRectangle bounds) {
        addPolygonPath(points, bounds);
    }

    /** Several polygons in one record, as addPolygons(points, bounds). */
    public void addMultiPath(Point2[][] points, IntRectangle bounds) {
        addPolygons(points, bounds);
    }

    public void addShowFrame() {
        DefaultPacket record = new DefaultPacket();
        addTag(record);
    }

    /**
     * Writes the record count and the node count plus one into the header table, then wraps the
     * header and the whole list in a RasterPainter. Index 0 must still hold the NamedTokenNode
     * that reset() placed there.
     */
    public RasterPainter finish() {
        NamedTokenNode table = (NamedTokenNode) tagList.get(0);
        // The count is cast to short, so a list of more than 32767 records wraps to a negative
        // value.
        table.getHeader().setRecordCount((short) tagList.size());
        table.getHeader().setHandleCount((short) (getNodeCount() + 1));

        RasterPainter image = new RasterPainter();
        image.setSource((NamedTokenNode) tagList.get(0));
        image.setPainter(tagList);

        return image;
    }

    /**
     * Attaches the encoder rectangle set by the last setPen, which is empty after reset().
     */
    @Override
    public void closePath() {
        HolderNode record = new HolderNode();
        record.setBounds(encoder);
        addTag(record);
    }

    @Override
    public void endPath() {
        ListRecord record = new ListRecord();
        record.setBounds(encoder);
        addTag(record);
    }

    /**
     * Checks handle types in a fixed order (pen, layer brush, table brush, font) and passes flags
     * on as the index; a handle of any other type adds no record.
     */
    @Override
    public void mapNode(Object handle, int flags) {
        if (TypeUtil.isInstance(handle, OffsetTable.class)) {
            addPen((OffsetTable) handle, flags);
        } else if (TypeUtil.isInstance(handle, LayerState.class)) {
            LayerState style = TypeUtil.cast(handle, LayerState.class);
            addImageBrush(style.getValue(), style.getImage(), flags);
        } else if (TypeUtil.isInstance(handle, Cursor2.class)) {
            addBrush((Cursor2) handle, flags);
        } else if (TypeUtil.isInstance(handle, NameTable.class)) {
            addFont((NameTable) handle, flags);
        }
    }

    public void saveState() {
        PlainNode record = new PlainNode();
        addTag(record);
    }

    public void addPen(OffsetTable image, int index) {
        RefNode record = new RefNode();
        record.setSource(image);
        record.setIndex(index);
        addTag(record);
    }

    public void addImageBrush(int bitmapId, Frame image, int layer) {
        TypedNode record = new TypedNode();
        record.setValue(bitmapId);
        record.setKind(image);
        record.setFlags(layer);
        addTag(record);
    }

    /**
     * Inserts an opcode record at the index the base class chooses, shifting later records instead
     * of appending.
     */
    @Override
    protected final void emitCommand(int index, int opcode) {
        CodePacket record = new CodePacket();
        record.setValue(opcode);
        tagList.insert(index, record);
    }

    /**
     * Records every selection. Outside the four listed ids it looks up the node, and it makes the
     * id the current font for drawText only when that node is a NameTable.
     */
    @Override
    public void setMode(int characterId) {
        switch (characterId) {
            case 0x80000005:
            case 0x80000008:
            case 0x80000012:
            case 0x80000013:
                break;

            default:
                Duplicable tag = getNodeValue(characterId);
                // only a selected font becomes the current font
                if (!TypeUtil.isInstance(tag, OffsetTable.class)
                        && !TypeUtil.isInstance(tag, LayerState.class)
                        && !TypeUtil.isInstance(tag, Cursor2.class)
                        && TypeUtil.isInstance(tag, NameTable.class)) {
                    nextId = characterId;
                }
                break;
        }

        TimerA record = new TimerA();
        record.setValue(characterId);
        addTag(record);
    }

    public void addCounterRecord(int x) {
        CounterC record = new CounterC();
        record.setValue(x);
        addTag(record);
    }

    /**
     * Adds a mode-5 flag record whose writer has a zero-size table and no rectangles.
     */
    @Override
    public void flush() {
        FlagNode record = new FlagNode();
        record.setWriter(new BlockWriter());
        record.getWriter().setTable(new SizedTable());
        record.getWriter().getTable().setSize(0);
        record.getWriter().setRectangles(new IntRectangle[0]);
        record.setMode(5);
        addTag(record);
    }

    /**
     * Records the image with uv as both its bounds and maximum bounds and rect as the source area;
     * the frame, depth and raster-operation values are fixed.
     */
    @Override
    public void drawImage(Frame image, IntRectangle uv, IntRectangle rect) {
        Snapshot record = new Snapshot();
        record.setBounds(uv);
        record.setImage(image);
        record.loadMaxBounds(uv);
        record.setSourceBounds(rect);
        record.setFrame(-1);
        record.setDepth(0);
        record.setRasterOperation(13369376);
        addTag(record);
    }

    /**
     * Unlike addStyledPath, empty bounds are replaced by a new rectangle from the points, so the
     * caller's rectangle is left as it is, and the record gets the rectangle itself, not a
     * duplicate.
     */
    public void addPolygonPath(Point2[] points, IntRectangle bounds) {
        if (points == null || points.length == 0)
            return;

        if (bounds.isEmpty())
            bounds = GeometryUtils.getBounds(points);

        // 16-bit coordinates when the bounds fit, 32-bit otherwise
        AbstractNode record;
        if ((Short.MIN_VALUE <= bounds.getLeft() && bounds.getRight() <= Short.MAX_VALUE)
                && (Short.MIN_VALUE <= bounds.getTop() && bounds.getBottom() <= Short.MAX_VALUE)) {
            ItemListPacket pathRecord = new ItemListPacket();
            pathRecord.setItems(points);
            pathRecord.writeTo(bounds);
            record = pathRecord;
        } else {
            LayerStack pathRecord = new LayerStack();
            pathRecord.setPoints(points);
            pathRecord.setBounds(bounds);
            record = pathRecord;
        }
        addTag(record);
    }

    /**
     * Adds no record for a null or identity transform; otherwise it stores a copy with mode 3 when
     * callbackIndex is 1 and mode 2 for any other value.
     */
    public void addTransform(Bounds style, int callbackIndex) {
        if (style != null && !ColorMatrixUtil.isIdentity(style)) {
            Size5Node record = new Size5Node();
            record.setTransform(ColorMatrixUtil.copy(style));
            record.setSize5(callbackIndex == 1 ? 3 : 2);
            addTag(record);
        }
    }

    /**
     * Returns false and adds nothing when the data is not PNG. After the first image it places a
     * style attribute sequence at index 1, right after the header, so later loads find a
     * FrameSequence there and return early.
     */
    @Override
    public boolean loadData(byte[] imageData, IntRectangle rect) {
        if (appendRawTag(imageData, rect)) {
            boolean hasImageTag = false;
            // The list holds the reset header records plus the new image tag here, so in practice
            // the insert branch below is taken.
            if (tagList.size() > 1) {
                if (TypeUtil.isInstance(tagList.get(1), FrameSequence.class))
                    return true;

                hasImageTag = true;
            }

            // Style record with both counts at 96 and flag 0 set, owned by the shared signature.
            StyleRecord ruleset = new StyleRecord(new BaseRecord2());
            ruleset.setHighWater(96);
            ruleset.setRowCount(96);
            ruleset.setFlag(0, true);
            ruleset.setType((short) 1);
            ruleset.setFlags((short) 1);
            ruleset.markDirty(true);
            ruleset.setOwner(signature);

            FrameSequence fileAttributes = new FrameSequence(new BaseNode2());
            fileAttributes.setType(70);
            fileAttributes.setIdentifier(726027589);
            BaseRecord2[] records = new BaseRecord2[2];
            fileAttributes.setRecords(records);
            records[0] = ruleset;
            records[1] = new FlagRecord(new BaseRecord2());
            if (hasImageTag)
                tagList.insert(1, fileAttributes);
            else
                tagList.add(fileAttributes);

            // Tells optimize() to append the matching closing attribute sequence.
            hasFooter = true;
            return true;
        }

        return false;
    }

    /**
     * Records the value as a timer record; unlike setMode, it looks nothing up.
     */
    @Override
    public void setLevel(int y) {
        TimerB record = new TimerB();
        record.setValue(y);
        addTag(record);
    }

    @Override
    public void setSize(int x) {
        CounterA record = new CounterA();
        record.setValue(x);
        addTag(record);
    }

    public ScaleHandler getScaleHandler() {
        return callback;
    }

    /**
     * Appends a move record, then sets the cursor, which later path bounds start from.
     */
    @Override
    public void moveTo(int x, int y) {
        MapRecord record = new MapRecord();
        record.writeTo(new Point2(x, y));
        addTag(record);

        setCursor(x, y);
    }

    /**
     * Records the font table together with the index passed in by mapNode.
     */
    public void addFont(NameTable label, int callbackIndex) {
        RefListNode record = new RefListNode();
        record.setRefList(label);
        record.setCount(callbackIndex);
        addTag(record);
    }
}
