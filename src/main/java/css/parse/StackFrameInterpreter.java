/*
 * Reads a tagged, length-prefixed frame of records and dispatches each record by its id, either to
 * a block handler through processBlocksOf or to a settings operation on the reader. parseEntry and
 * parse check a 32-bit tag, read the frame length and hand off to processFrame, which walks
 * records until that length or the stream runs out. Each record carries its own length, and
 * reading resumes at the record's end or at an accepted redirect.
 */
package css.parse;

import image.codec.blocks.BlockReadHelper;
import lib.common.internal.imaging.BaseLayer;
import app.model3.DrawingProperties;
import app.model3.FrameProperties;
import app.model3.LineStyleSettings;
import app.model3.MatrixHolder;
import app.pdf.model2.Rect;
import app.protocol.handler.ChunkUpdateHandler;
import app.protocol.handler.EntitySpawnHandler;
import app.protocol.handler.FloatFieldHandler;
import app.protocol.handler.FrameFlags;
import app.protocol.handler.LevelDataHandler;
import app.protocol.handler.LongValueHandler;
import app.protocol.handler.PathHandler;
import app.protocol.handler.PlayerStateHandler;
import app.protocol.handler.ReferenceHandler;
import app.protocol.handler.ShapeHandler;
import app.protocol.handler.SlotHandler;
import app.protocol.handler.ValueHandler;
import app.protocol.handler.ViewStateHandler;
import app.arrays.dynamic.Maths;
import app.geometry.core.Holder;
import xmp.model.XmpDimensions;
import xmp.model.XmpNamespace;
import xmp.model.XmpRangeList;
import xmp.model.XmpRectangle;
import xmp.model.XmpTreeNode;
import app.serial.context.TypeContext;

public class StackFrameInterpreter extends BlockReadHelper {
    /**
     * Handlers are created once per interpreter and reused for every matching record; ids 13 and
     * 17 both read Holder blocks, but through different handlers.
     */
    private final ShapeHandler tokenHandler = new ShapeHandler();
    private final FrameFlags numberHandler = new FrameFlags();
    private final PlayerStateHandler escapeHandler = new PlayerStateHandler();
    private final ViewStateHandler stringHandler = new ViewStateHandler();
    private final ChunkUpdateHandler chunkUpdateHandler = new ChunkUpdateHandler();
    private final SlotHandler urlHandler = new SlotHandler();
    private final LongValueHandler parserContextHandler = new LongValueHandler();
    private final LevelDataHandler commentHandler = new LevelDataHandler();
    private final PathHandler bracketHandler = new PathHandler();
    private final EntitySpawnHandler operatorHandler = new EntitySpawnHandler();
    private final ReferenceHandler numericHandler = new ReferenceHandler();
    private final FloatFieldHandler whitespaceHandler = new FloatFieldHandler();
    private final ValueHandler endHandler = new ValueHandler();

    private void processFrame(TypeContext reader, long depth) {
        // depth is taken as unsigned 32-bit, so a length read as -1 becomes 4294967295 and the
        // frame is in effect bounded only by the stream's end.
        long end = reader.getReflector().getPosition() + (depth & 0xFFFFFFFFL);
        while (!BaseLayer.isAtEnd(reader.getReflector()) && reader.getReflector().getPosition() < end) {
            long frameMark = reader.getReflector().getPosition();
            // The record length is counted from frameMark, so it includes the header.
            int chunkLength = reader.getFactory().readInt16();
            int headerSize = 4;
            // A negative length means an extended length field follows.
            if (chunkLength < 0) {
                chunkLength = reader.getFactory().readInt32();
                headerSize = 8;
            }
            // Clamping to the header size makes every record move the position forward; a stored
            // length of 0 still advances by 4, or by 8 in the extended form.
            if (chunkLength < headerSize) {
                chunkLength = headerSize;
            }
            long nextMark = frameMark + chunkLength;
            // Ids are compared by absolute value, so -9 is handled as 9; ids with no case are
            // skipped by the seek below.
            short childId = Maths.absShort(reader.getFactory().readInt16());
            switch (childId) {
                case 9:
                    processBlocksOf(FrameProperties.class, reader, tokenHandler, 0);
                    break;
                case 10:
                    // Ids 10, 12 and 14 only change the reader's settings and read no body; the
                    // seek below skips whatever the record holds.
                    reader.getSettings().clearProperty();
                    break;
                case 11:
                    processBlocksOf(DrawingProperties.class, reader, numberHandler, 0);
                    break;
                case 12:
                    reader.getSettings().popRule();
                    break;
                case 13:
                    processBlocksOf(Holder.class, reader, commentHandler, 0);
                    break;
                case 14:
                    reader.getSettings().popScope();
                    break;
                case 17:
                    processBlocksOf(Holder.class, reader, endHandler, 0);
                    break;
                case 65:
                    processBlocksOf(XmpNamespace.class, reader, bracketHandler, 0);
                    break;
                case 66:
                    // Ids 66 to 69 and 72 reset the settings before their blocks are read.
                    reader.getSettings().reset();
                    processBlocksOf(XmpDimensions.class, reader, stringHandler, 0);
                    break;
                case 67:
                    reader.getSettings().reset();
                    processBlocksOf(XmpRangeList.class, reader, chunkUpdateHandler, 0);
                    break;
                case 68:
                    reader.getSettings().reset();
                    processBlocksOf(XmpRectangle.class, reader, escapeHandler, 0);
                    break;
                case 69:
                    reader.getSettings().reset();
                    processBlocksOf(XmpTreeNode.class, reader, urlHandler, 0);
                    break;
                case 72:
                    reader.getSettings().reset();
                    processBlocksOf(MatrixHolder.class, reader, numericHandler, 0);
                    break;
                case 85:
                    processBlocksOf(LineStyleSettings.class, reader, operatorHandler, 0);
                    break;
                case 99:
                    processBlocksOf(Rect.class, reader, whitespaceHandler, 0);
                    break;
                case 111:
                    // The record may redirect where reading continues.
                    long[] resetMark = {nextMark};
                    Holder parserContextOption = processBlocksOf(Holder.class, reader, parserContextHandler, 0);
                    if (parserContextOption.isSet()) {
                        long redirectMark = (Long) Holder.unwrap(parserContextOption);
                        // A redirect is used only if it lies after the record start and within the
                        // frame: with frameMark 100 and end 500, 300 is taken, while 100 or 600
                        // leave nextMark unchanged, so reading keeps moving forward inside the
                        // frame.
                        if (redirectMark > frameMark && redirectMark <= end) {
                            resetMark[0] = redirectMark;
                        }
                    }
                    nextMark = resetMark[0];
                    break;
            }
            // Seeking to nextMark after every record, whatever the handler consumed, keeps record
            // boundaries aligned even when a handler reads too little or too much.
            reader.getReflector().seek(nextMark, 0);
        }
    }

    // Only blocks carrying the expected tag are processed; the next value is the block length.
    public final void parseEntry(TypeContext reader) {
        // The tag is masked to an unsigned value before the comparison; on a mismatch the four tag
        // bytes stay consumed and nothing else is read.
        long frameHeader = reader.getFactory().readInt32() & 0xFFFFFFFFL;
        if (frameHeader != 0x65676170L) {
            return;
        }
        // The int length is passed on as read and made unsigned in processFrame.
        processFrame(reader, reader.getFactory().readInt32());
    }

    public final void parse(TypeContext reader) {
        // Works like parseEntry but expects a different tag.
        long frameFooter = reader.getFactory().readInt32() & 0xFFFFFFFFL;
        // As in parseEntry, a wrong tag returns with four bytes consumed.
        if (frameFooter != 0x636F7270L) {
            return;
        }
        processFrame(reader, reader.getFactory().readInt32());
    }
}
