/*
 * Reads page settings and a sequence of frames from a binary stream into a drawing layer.
 * openStream reads the header; when the width or height is zero, it scans the records for their
 * bounds and then returns to its earlier position. drainTo paints frames from readFrame, which
 * builds each packet from its header, fills it through a converter and skips any bytes left over.
 * markPosition is shared: mark sets it, drainTo overwrites it, and restoreMark seeks back to it.
 */
package app.binary.codec;

import lib.common.model.TimedValue;
import lib.common.model.BaseRecord;
import lib.common.model.BaseValue;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Size;
import lib.common.geometry.OffsetStream;
import app.numeric.ByteScale;
import app.io.streams.AsyncStream;
import app.bytecode.frames.BaseOperand;
import app.codec.exception.StreamException;
import app.drawing.DrawingLayer;
import app.render.impl.AbstractRasterPainter;
import app.page.model.PageSettings;
import app.page.model.Converter;
import app.color.input.TileScanner;
import app.graphics.emf.PathPainter;
import app.dex.util.access.TypeUtil;
import packet.registry.PacketRegistry;

public class StreamReader extends BaseOperand {
    private final BinaryReader reader;
    private long markPosition;
    private boolean ended;
    private TimedValue lastFrame;

    public StreamReader(AsyncStream stream) {
        super(stream);
        reader = new BinaryReader(stream);
    }

    public AbstractRasterPainter openStream() {
        DrawingLayer layer = new DrawingLayer();
        layer.setStream(reader.getInput());
        PageSettings settings = layer.getCanvas2();

        // A header that cannot be read ends opening with a StreamException.
        if (!reader.readPageSettings(settings)) throw new StreamException("Read header error");

        // no size in the header: scan the records to find the bounds
        if (settings.getWidth() == 0 || settings.getHeight() == 0) {
            // Saved so the position can be restored after the bounds scan, leaving the reader
            // where the header read left it.
            long mark = reader.remaining();
            reader.reset();
            Converter converter;
            // The scanned bounds pass through the page converter before they become the page size.
            IntRectangle bounds = new TileScanner(layer, new PathPainter(layer.getCanvas2())).finish();
            converter = settings.getConverter();
            converter.setNumerator(ByteScale.of(96.0f));
            converter.applyTo(bounds);
            converter.copyOriginInto(new Size(bounds.getWidth(), bounds.getHeight()));
            reader.getInput().seekTo(mark);
        }
        return layer;
    }

    public void drainTo(DrawingLayer layer) {
        OffsetStream stream = reader.getInput();

        // Locking on the stream's value keeps the seeks of concurrent drains from interleaving.
        synchronized (stream.getValue()) {
            markPosition = stream.getPosition();
            BaseValue command = null;
            reader.reset();

            // Painting stops once a BaseRecord frame has been painted, or when readFrame returns
            // null.
            while (!TypeUtil.isInstance(command, BaseRecord.class)) {
                command = readFrame();
                if (command == null) break;
                layer.getPainter().paint(command);
            }
            // Seeking back leaves the stream position unchanged by draining.
            stream.seekTo(markPosition);
        }
    }

    public boolean isReadable() {
        return reader.readPageSettings(null);
    }

    public void mark() {
        reader.reset();
        ended = false;
        markPosition = reader.getInput().getPosition();
    }

    public boolean getEndOfStream() {
        return ended;
    }

    public void release() {
        reader.getInput().dispose();
    }

    public BaseValue readFrame() {
        TimedValue last = this.lastFrame;
        // A previous frame with code 0 marks the end, so this call and any later one return null.
        if (last != null && last.getCode() == 0) {
            ended = true;
            return null;
        }
        // Recording the start offset lets the skip below measure the bytes this frame consumed,
        // header included.
        reader.setOffset(reader.remaining());
        BaseValue frame;
        TimedValue sequence = reader.readLongPoint();
        frame = PacketRegistry.createPacket(sequence);
        ConverterRegistry.findConverter(frame).read(frame, reader, sequence);

        // skip bytes the converter left unread
        int skip = (int) ((sequence.getTimestamp() << 1) - (reader.remaining() - reader.getOffset()));
        if (skip != 0) reader.getInput().seek(skip, 1);

        // Kept so the next call can detect the end marker.
        lastFrame = sequence;
        return frame;
    }

    public void restoreMark() {
        reader.getInput().seekTo(markPosition);
    }
}
