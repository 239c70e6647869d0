/*
 * Turns a byte stream of metafile records into record objects, one per readRecord call. Each
 * record starts with an 8-byte header, a type id and a total size, each read as a little-endian
 * DWORD by readDword. The rest of the record is read into a buffer, a record class is chosen by
 * the type id, and that object parses the buffer itself. setInputStream must be called before the
 * first readRecord, and maxRecordSize, changeable through setMaxRecordSize, caps how many payload
 * bytes one record may claim. A queue of pending records is served before anything new is read,
 * and exceptions raised while reading or parsing come out wrapped in ChainedException.
 */
package emf.parse;

import app.office.graphics.vector.emf.core.base.EmfRecord;
import app.drawing.records.BitmapTag;
import app.drawing.records.ClipImageTag;
import app.drawing.records.TextRecord;
import app.drawing.records.DrawingRecord;
import app.drawing.records.CompositeRecord;
import app.drawing.records.ShapeRecord2;
import app.drawing.records.ShapeRecord;
import emf.records.ColorOp;
import emf.records.PointOp;
import emf.records.RegionFlip;
import emf.records.SelectClipRegionRecord;
import emf.records.SizedBlock;
import emf.records.ValueOp;
import emf.records.ArcCodec;
import emf.records.ArgumentException;
import emf.records.ArgumentException2;
import emf.records.BaseHeader;
import emf.records.BitPackingWriter;
import emf.records.BlockCipherCore;
import app.image.codec3.NestedCodec;
import emf.records.ChecksumException;
import emf.records.CompressionException;
import emf.records.Cursor2;
import emf.records.DoubleLiteral;
import app.image.codec3.ExtentRecord;
import app.image.codec3.ArrayCodec;
import app.image.codec3.RefCodec;
import emf.records.FrameFlags;
import emf.records.GlyphMetrics;
import emf.records.GlyphRef;
import emf.records.HeaderInfo;
import app.image.codec3.IntCodec;
import emf.records.IpAddress;
import emf.records.LinearGradient;
import emf.records.PdfDocumentContext;
import emf.records.PixelFormatRecord;
import app.draw.ops.PointColorRecord;
import emf.records.ScaleCodec;
import emf.records.Settings;
import app.image.codec3.SizedIntCodec;
import app.imaging.core.internal.formats.common.comment.ArgumentNullException;
import lookup.exception.ChainedException;
import emf.records.EofRecord;
import emf.records.HeaderRecord;
import vendor.suite.shared.runtime.port.system.records.ColorArrayRecord;
import vendor.suite.shared.runtime.port.system.records.IntPairRecord;
import vendor.suite.shared.runtime.port.system.records.IntRecord;
import vendor.suite.shared.runtime.port.system.records.IntRecordAlt;
import vendor.suite.shared.runtime.port.system.records.IntRecordTagged;
import lib.common.internal.protocol.PatternRecord;
import lib.common.internal.protocol.RawDataRecord;
import emf.records.MonoBrushRecord;
import lib.common.internal.protocol.SimplePathRecord;
import lib.common.internal.protocol.ReferenceRecord;
import lib.common.internal.protocol.StrokeRecord;
import lib.common.internal.protocol.WrappedRecord;
import app.draw.ops.ArcOp;
import app.draw.ops.ArcRecord;
import app.draw.ops.ArcShape;
import app.draw.ops.ByteDataRecord;
import app.draw.ops.ClipBoundsOp;
import app.draw.ops.ClosePath;
import app.draw.ops.ClosedPoints;
import app.draw.ops.EllipseShape;
import app.draw.ops.FlagSetOp;
import app.draw.ops.GradientFill;
import app.draw.ops.NoFillShape;
import app.draw.ops.OpenPoints;
import app.draw.ops.TypedPathRecord;
import app.draw.ops.PathDataRecord;
import app.draw.ops.PenOp;
import app.draw.ops.PointColorOp;
import app.draw.ops.PointListRecord;
import app.draw.ops.PointRecord;
import app.draw.ops.PenSizeOp;
import app.draw.ops.PolyLineOp;
import app.draw.ops.PolyOutlineRecord;
import app.draw.ops.PolyPolyPath;
import app.draw.ops.LineStyleRecord;
import app.draw.ops.PolygonOp2;
import app.draw.ops.FillStyleRecord;
import app.draw.ops.PolygonOp;
import app.draw.ops.RegionRecord;
import app.draw.ops.RepeatingGradientRecord;
import app.draw.ops.ResetRecord;
import app.draw.ops.RestoreStateOp;
import app.draw.ops.RoundRect;
import app.draw.ops.ScaleRecord;
import app.draw.ops.SmallIntRecord;
import app.draw.ops.StrokedArea;
import emf.records.TextOutAnsiRecord;
import emf.records.TextOutRecord;
import app.draw.ops.WideIntRecord;
import app.steps.Advance;
import app.steps.Commit;
import app.steps.Flush;
import app.steps.Marker;
import app.steps.Reset;
import app.steps.Rewind;
import app.imaging.core.lib.internal.impl.records.RawDataBlock;
import transform.TransformOnly;
import transform.TransformWithValue;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stream position as its only progress marker, so records must be read strictly in order
 * and one reader instance should not be shared between streams without calling setInputStream
 * again.
 */
public class EmfMetafileReader {
    /**
     * FIFO queue that readRecord drains from the front before touching the stream; in the shown
     * code the only entry ever added is an EofRecord, which is taken out again in the same call.
     */
    private List<EmfRecord> pendingRecords = new ArrayList<>();
    /**
     * Stays null until setInputStream is called; a readRecord before that fails inside readDword
     * and is reported as a ChainedException.
     */
    private InputStream input = null;
    /**
     * Limit on the payload length, which excludes the 8 header bytes, so the default accepts a
     * declared record size of up to 65544. It also bounds the byte array allocated per record.
     */
    private int maxRecordSize = 65536;

    // Reads a little-endian 32-bit value.
    private int readDword() throws IOException {
        // Builds the value by shifting earlier bytes down as new ones arrive at the top. For input
        // bytes 01 00 00 00 the result goes 0x01000000, 0x00010000, 0x00000100, 0x00000001, giving
        // 1.
        int result = 0;

        for(int i = 0; i < 4; ++i) {
            // The unsigned shift keeps a high bit from an earlier byte from smearing ones across
            // the value; with a signed shift a first byte of 0x80 or more would corrupt the upper
            // bits.
            result >>>= 8;
            int next = this.input.read();
            // End of stream in the middle of a DWORD is an error rather than a short value, so a
            // truncated header never yields a partial type or size.
            if (next < 0) {
                throw new IOException("Error reading DWORD");
            }

            // Each new byte goes into the top eight bits; after four rounds the first byte read
            // has been shifted to the lowest position, which is what makes the order
            // little-endian.
            result |= next << 24;
        }

        return result;
    }

    /**
     * Replaces the stream used by later readRecord calls without clearing pendingRecords. A null
     * argument raises the unchecked InvalidParameterException, not the declared ChainedException,
     * and leaves the current stream in place.
     */
    public void setInputStream(InputStream stream) throws ChainedException {
        if (stream == null) {
            throw new InvalidParameterException("stream cannot be null");
        } else {
            this.input = stream;
        }
    }

    /**
     * Returns the next record: a queued one if any, otherwise one read from the stream. It never
     * returns null in the shown code. An unknown type id still yields a record, while a bad size,
     * an end of stream inside the header, or a failure in the record's own parser raises
     * ChainedException.
     */
    public EmfRecord readRecord() throws ChainedException {
        if (!this.pendingRecords.isEmpty()) {
            EmfRecord pending = this.pendingRecords.get(0);
            // Removing index 0 after reading it keeps the queue first-in, first-out.
            this.pendingRecords.remove(0);
            return pending;
        } else {
            try {
                // The type is read before the size because the header stores them in that order;
                // swapping these reads would misparse every record.
                int type = this.readDword();
                // The record size includes the 8 header bytes already read.
                int remaining = this.readDword() - 8;
                // Rejects sizes below 8, which would give a negative array length, and payloads
                // above the limit. For a declared size of 20, remaining is 12 and passes. A size
                // with the top bit set reads as negative; subtracting 8 can then wrap to a large
                // positive number, which this upper bound rejects.
                if (remaining >= 0 && remaining <= this.maxRecordSize) {
                    // A size of exactly 8 gives an empty array and the read loop below runs zero
                    // times.
                    byte[] data = new byte[remaining];
                    // Starts above zero so the loop condition lets the first read happen.
                    int read = 1;

                    int offset = 0;
                    // Loops because InputStream.read may return fewer bytes than asked; it stops
                    // once all bytes are in or a read returns nothing. If the stream ends early
                    // the unread tail of data stays zero-filled, as Java initialises new arrays,
                    // and parsing still goes ahead with the full remaining length.
                    for(int left = remaining; left > 0 && read > 0; left -= read) {
                        read = this.input.read(data, offset, left);
                        // Turns end-of-stream (-1) into 0 so offset is not moved backwards and the
                        // loop condition read > 0 ends the loop.
                        if (read < 0) {
                            read = 0;
                        }

                        offset += read;
                    }

                    EmfRecord parsed;
                    // Maps each numeric type id to a fresh record object; ids that no case names
                    // fall to the default branch.
                    switch (type) {
                        case 1:
                            parsed = new HeaderRecord();
                            break;
                        case 2:
                            parsed = new SmallIntRecord();
                            break;
                        case 3:
                            parsed = new ScaleRecord();
                            break;
                        case 4:
                            parsed = new WideIntRecord();
                            break;
                        case 5:
                            parsed = new ClosedPoints();
                            break;
                        case 6:
                            parsed = new OpenPoints();
                            break;
                        case 7:
                            parsed = new PointListRecord();
                            break;
                        case 8:
                            parsed = new PolyOutlineRecord();
                            break;
                        case 9:
                            parsed = new ExtentRecord();
                            break;
                        case 10:
                            parsed = new ArrayCodec();
                            break;
                        case 11:
                            parsed = new IpAddress();
                            break;
                        case 12:
                            parsed = new BaseHeader();
                            break;
                        case 13:
                            parsed = new HeaderInfo();
                            break;
                        case 14:
                            parsed = new EofRecord();
                            break;
                        case 15:
                            parsed = new PointColorOp();
                            break;
                        case 16:
                            parsed = new ChecksumException();
                            break;
                        case 17:
                            parsed = new DoubleLiteral();
                            break;
                        case 18:
                            parsed = new ArcCodec();
                            break;
                        case 19:
                            parsed = new Settings();
                            break;
                        case 20:
                            parsed = new CompressionException();
                            break;
                        case 21:
                            parsed = new GlyphMetrics();
                            break;
                        case 22:
                            // a single text-alignment value, kept as its bytes
                            parsed = new RawDataBlock(type);
                            break;
                        case 23:
                            parsed = new NestedCodec();
                            break;
                        case 24:
                            parsed = new RefCodec();
                            break;
                        case 25:
                            parsed = new ArgumentException2();
                            break;
                        case 26:
                            parsed = new PointOp();
                            break;
                        case 27:
                            parsed = new LinearGradient();
                            break;
                        case 28:
                            parsed = new SizedBlock();
                            break;
                        case 29:
                            parsed = new ColorOp();
                            break;
                        case 30:
                            parsed = new RegionFlip();
                            break;
                        case 31:
                            parsed = new BitPackingWriter();
                            break;
                        case 32:
                            parsed = new ArgumentException();
                            break;
                        case 33:
                            parsed = new ScaleCodec();
                            break;
                        case 34:
                            parsed = new SizedIntCodec();
                            break;
                        case 35:
                            parsed = new TransformOnly();
                            break;
                        case 36:
                            parsed = new TransformWithValue();
                            break;
                        case 37:
                            parsed = new IntRecord();
                            break;
                        case 38:
                            parsed = new StrokeRecord();
                            break;
                        case 39:
                            parsed = new ReferenceRecord();
                            break;
                        case 40:
                            parsed = new IntRecordAlt();
                            break;
                        case 41:
                            parsed = new ArcRecord();
                            break;
                        case 42:
                            parsed = new EllipseShape();
                            break;
                        case 43:
                            parsed = new RegionRecord();
                            break;
                        case 44:
                            parsed = new RoundRect();
                            break;
                        case 45:
                            parsed = new PenOp();
                            break;
                        case 46:
                            parsed = new ArcShape();
                            break;
                        case 47:
                            parsed = new ArcOp();
                            break;
                        case 48:
                            parsed = new IntRecordTagged();
                            break;
                        case 49:
                            parsed = new WrappedRecord();
                            break;
                        case 50:
                            parsed = new ColorArrayRecord();
                            break;
                        case 51:
                            parsed = new IntPairRecord();
                            break;
                        case 52:
                            parsed = new GlyphRef();
                            break;
                        case 53:
                            parsed = new PointColorRecord();
                            break;
                        case 54:
                            parsed = new PointRecord();
                            break;
                        case 55:
                            parsed = new FlagSetOp();
                            break;
                        case 56:
                            parsed = new PathDataRecord();
                            break;
                        case 57:
                            parsed = new IntCodec();
                            break;
                        case 58:
                            parsed = new BlockCipherCore();
                            break;
                        case 59:
                            parsed = new Flush();
                            break;
                        case 60:
                            parsed = new Reset();
                            break;
                        case 61:
                            parsed = new Advance();
                            break;
                        case 62:
                            parsed = new RestoreStateOp();
                            break;
                        case 63:
                            parsed = new ResetRecord();
                            break;
                        case 64:
                            parsed = new ClosePath();
                            break;
                        case 65:
                            parsed = new Commit();
                            break;
                        case 66:
                            parsed = new Marker();
                            break;
                        case 67:
                            parsed = new ValueOp();
                            break;
                        case 68:
                            parsed = new Rewind();
                            break;
                        case 70:
                            parsed = new ArgumentNullException();
                            break;
                        case 71:
                            parsed = new ClipBoundsOp();
                            break;
                        case 72:
                            parsed = new StrokedArea();
                            break;
                        case 73:
                            parsed = new Cursor2();
                            break;
                        case 74:
                            parsed = new TypedPathRecord();
                            break;
                        case 75:
                            parsed = new SelectClipRegionRecord();
                            break;
                        case 76:
                            parsed = new ClipImageTag();
                            break;
                        case 77:
                            parsed = new ShapeRecord2();
                            break;
                        case 78:
                            parsed = new DrawingRecord();
                            break;
                        case 79:
                            parsed = new CompositeRecord();
                            break;
                        case 80:
                            parsed = new TextRecord();
                            break;
                        case 81:
                            parsed = new ShapeRecord();
                            break;
                        case 82:
                            parsed = new RawDataRecord();
                            break;
                        case 83:
                            parsed = new TextOutAnsiRecord();
                            break;
                        case 84:
                            parsed = new TextOutRecord();
                            break;
                        case 85:
                            parsed = new PolyLineOp();
                            break;
                        case 86:
                            parsed = new LineStyleRecord();
                            break;
                        case 87:
                            parsed = new FillStyleRecord();
                            break;
                        case 88:
                            parsed = new ByteDataRecord();
                            break;
                        case 89:
                            parsed = new PolygonOp();
                            break;
                        case 90:
                            parsed = new PenSizeOp();
                            break;
                        case 91:
                            parsed = new PolyPolyPath();
                            break;
                        case 92:
                            parsed = new PolygonOp2();
                            break;
                        case 93:
                            parsed = new MonoBrushRecord();
                            break;
                        case 94:
                            parsed = new SimplePathRecord();
                            break;
                        case 95:
                            parsed = new PatternRecord();
                            break;
                        case 96:
                            parsed = new NoFillShape();
                            break;
                        case 97:
                            parsed = new RepeatingGradientRecord();
                            break;
                        case 98:
                            parsed = new FrameFlags();
                            break;
                        case 104:
                            parsed = new PixelFormatRecord();
                            break;
                        case 114:
                            parsed = new BitmapTag();
                            break;
                        case 115:
                            parsed = new PdfDocumentContext();
                            break;
                        case 118:
                            parsed = new GradientFill();
                            break;
                        // Unknown type ids do not fail the read: the payload is kept in a
                        // RawDataBlock that is told the type id, so a caller can still see which
                        // record it was.
                        default:
                            parsed = new RawDataBlock(type);
                            break;
                    }

                    // The record object gets only the payload, starting at offset 0 of the buffer,
                    // since the header has already been consumed from the stream.
                    parsed.read(data, 0, remaining);
                    // End-of-file records go through the pending queue.
                    if (parsed instanceof EofRecord) {
                        // At this point the queue was empty on entry and nothing else was added,
                        // so the item taken back out is this same EofRecord and the queue is empty
                        // again when the method returns.
                        this.pendingRecords.add(parsed);
                        parsed = this.pendingRecords.get(0);
                        this.pendingRecords.remove(0);
                    }

                    return parsed;
                } else {
                    // Thrown inside the try block, so it is caught just below and reaches the
                    // caller wrapped as the cause of another ChainedException.
                    throw new ChainedException("Error reading file.");
                }
            } catch (Exception e) {
                throw new ChainedException("Error reading Emf metafile", e);
            }
        }
    }

    /**
     * Takes effect from the next readRecord call and is not checked. With 0 only records whose
     * declared size is exactly 8 are accepted, and any negative value makes every stream read
     * fail, because remaining is always at least 0 when compared.
     */
    public void setMaxRecordSize(int size) {
        this.maxRecordSize = size;
    }
}
