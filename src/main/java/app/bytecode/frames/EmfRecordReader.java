package app.bytecode.frames;

import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.codec.frame2.BaseNode2;
import app.codec.frame2.NamedTokenNode;
import app.codec.ops.EmfPlusHeaderHandler;
import app.dex.io.BinaryReader;
import app.dex.patch.base.FilterBase;
import app.dex.patch.base.OpcodeHandlers;
import app.dex.patch.base.PreviewFilter;
import app.dex.patch.context.CropState;
import app.errors.TypeError;
import app.net.log.Log2;
import app.render.impl.AbstractRasterPainter;
import app.render.impl.RasterPainter;
import codec.state.FontTable;
import lib.common.geometry.ListWrapper;
import lib.common.geometry.OffsetStream;

public class EmfRecordReader extends BaseOperand {
    private OffsetStream offsetStream;
    private BinaryReader cursor;
    private int hasEmfPlus = -1;
    private int recordIndex = -1;
    private CropState cropState = null;

    public EmfRecordReader(OffsetStream offsetStream) {
        super(offsetStream.getStream());
        this.cursor = new BinaryReader(this.owner);
        this.offsetStream = offsetStream;
    }

    /**
     * Reads the first record at the cursor's current position. It reports EMF+ only for type 1
     * with a header whose magic is valid.
     */
    public boolean detectEmfPlus() {
        BaseNode2 firstRecord = PreviewFilter.createState(this.cursor);
        if (firstRecord.getType() == 1) {
            NamedTokenNode state = EmfPlusHeaderHandler.tryReadRecord(firstRecord, this.cursor);
            return (state != null && state.getToken().isValidMagic());
        }
        return false;
    }

    public void readRecords(RasterPainter painter) {
        CropState cropState = new CropState();
        NamedTokenNode headerState = painter.getSource2();
        if (headerState != null && headerState.getToken().isValidMagic()) {
            ListWrapper nodes = painter.getPainter();
            // The loop reads one fewer record than the header token's modified count.
            int readCount = (headerState.getToken()).getModified() - 1;
            int index = 0;
            // The container's sync root is held for the whole loop, so other users of it wait
            // until every record has been read.
            synchronized (painter.getContainer().getSyncRoot()) {
                while (index < readCount) {
                    long position = this.owner.getPosition();
                    BaseNode2 baseRecord = PreviewFilter.createState(this.cursor);
                    FilterBase ops = OpcodeHandlers.forOpcode(baseRecord.getType());
                    BaseNode2[] holder = new BaseNode2[] { baseRecord };
                    // The handler may replace the record through the holder. A false result drops
                    // the record, but its bytes are still consumed.
                    boolean result = ops.readState(holder, this.cursor, cropState);
                    baseRecord = holder[0];
                    if (result) {
                        nodes.add(baseRecord);
                    }
                    int leftDiff = (int)(this.owner.getPosition() - position);
                    int size = baseRecord.getSize() - leftDiff;
                    if (size > 0) {
                        // skip the unread rest of the record
                        this.owner.seek(size, 1);
                        // Up to 4 leftover bytes are skipped without logging. For example, a size
                        // of 20 with 16 bytes read leaves 4.
                        Log2.logIf((size > 4), SystemStrings.format(SystemStrings.concatAll(
                                             ObjectChecks.classOf(this).getName(), " Too much left bytes. LeftBytes = {0}, Emf type = {1}, StreamPosition = {2}, RecordIndex = {3}"),
                                    size,
                                    baseRecord.getType(),
                                    this.owner.getPosition(),
                                    index));
                    } else if (size < 0) {
                        throw new TypeError(SystemStrings.concatAll("Readed more bytes than the record size. RecordIndex = ", 
                        NumericStrings.formatInt(index)));
                    } 
                    index++;
                } 
            } 
        } 
    }

    /**
     * hasEmfPlus holds the record limit, and -1 means not started. A second start without
     * clearState throws. A null header or an invalid magic leaves the reader unstarted.
     */
    public void start(NamedTokenNode headerState) {
        if (this.hasEmfPlus >= 0)
            throw new TypeError("Double run parsing."); 
        if (headerState == null)
            return; 
        FontTable state = headerState.getToken();
        if (state.isValidMagic()) {
            this.cropState = new CropState();
            this.hasEmfPlus = state.getModified() - 1;
            this.recordIndex = 0;
        } 
    }

    /**
     * Returns null both when the limit is reached and when the handler rejects a record. atEnd
     * tells these cases apart.
     */
    public BaseNode2 readNext() {
        BaseNode2 r = null;
        if (this.recordIndex < this.hasEmfPlus) {
            long position = this.owner.getPosition();
            BaseNode2 baseRecord = PreviewFilter.createState(this.cursor);
            FilterBase ops = OpcodeHandlers.forOpcode(baseRecord.getType());
            BaseNode2[] holder = new BaseNode2[] { baseRecord };
            boolean result = ops.readState(holder, this.cursor, this.cropState);
            baseRecord = holder[0];
            if (result) {
                r = baseRecord;
            }
            int leftDiff = (int)(this.owner.getPosition() - position);
            int size = baseRecord.getSize() - leftDiff;
            if (size > 0) {
                // skip the unread rest of the record
                this.owner.seek(size, 1);
                Log2.logIf((size > 4), SystemStrings.format(SystemStrings.concatAll(
                                     ObjectChecks.classOf(this).getName(), " Too much left bytes. LeftBytes = {0}, Emf type = {1}, StreamPosition = {2}, RecordIndex = {3}"),
                            size,
                            baseRecord.getType(),
                            this.owner.getPosition(),
                            this.recordIndex));
            } else {
                if (size < 0)
                    throw new TypeError(SystemStrings.concatAll("Read more bytes than the record size. RecordIndex = ",
                    NumericStrings.formatInt(this.recordIndex)));
            } 
            this.recordIndex++;
        } 
        return r;
    }

    /**
     * The next record, as readNext returns it.
     */
    public BaseNode2 readRecord() {
        return readNext();
    }

    /**
     * Reads the header into a new painter, then all its records.
     */
    public AbstractRasterPainter read() {
        RasterPainter painter = (RasterPainter) createSource();
        readRecords(painter);
        return painter;
    }

    public AbstractRasterPainter createSource() {
        RasterPainter canvas = new RasterPainter();
        canvas.setStream(this.offsetStream);
        // The header is read from the cursor's current position. It is added to the painter and
        // set as source only when its magic is valid.
        NamedTokenNode headerState = EmfPlusHeaderHandler.readHeader(PreviewFilter.createState(this.cursor), this.cursor);
        if (headerState != null && headerState.getToken().isValidMagic()) {
            canvas.getPainter().add(headerState);
            canvas.setSource(headerState);
        } 
        return canvas;
    }

    /**
     * This is also true before start and after clearState, because both counters are then -1.
     */
    public boolean atEnd() {
        return (this.recordIndex == this.hasEmfPlus);
    }

    public void clearState() {
        this.hasEmfPlus = -1;
        this.recordIndex = -1;
        this.cropState = null;
    }
}
