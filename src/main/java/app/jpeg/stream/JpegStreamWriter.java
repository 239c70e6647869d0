/*
 * Produces a marker-delimited byte stream on demand for the buffered reader it extends. Each
 * fillBuffer call advances the state counter through a fixed order: an opening marker, up to four
 * entries from each of tables B, A and C, an optional restart segment, a frame header, a scan
 * header, then data chunks with optional cycling restart markers, and a closing marker. Header
 * bytes are built in the encoder's shared buffer, and each chunk reaches the base reader through
 * buffer, available and position.
 */
package app.jpeg.stream;

import lib.common.geometry.OffsetStream;
import app.codec.blockencoder.JpegBufferedReader;
import app.imaging.core.codec.jpeg.encoder.util.Checks;
import codec.model.TiffFieldSet;

public class JpegStreamWriter extends JpegBufferedReader {
    private final ChunkBase encoder;
    /**
     * Next section to produce; at 19 every further fillBuffer call returns false.
     */
    private int state;

    public JpegStreamWriter(
            OffsetStream source,
            TiffFieldSet tags,
            int blockSize,
            int aSize,
            int bSize,
            int cSize,
            long[][] lengths
    ) {
        super(source);
        // prepare runs once here, before fillBuffer reads the tables, buffer or data from the
        // encoder.
        encoder = new ChunkBase(source, tags, blockSize, aSize, bSize, cSize, lengths);
        encoder.prepare();
    }

    /**
     * An empty slot gives a null chunk of length 0, so fillBuffer moves straight on. The state is
     * bumped here because callers leave the loop body with continue, which skips the shared
     * increment at the loop's end.
     */
    private void emitTableA(byte index, byte[][] outputRef, long[] sizeRef) {
        outputRef[0] = null;
        sizeRef[0] = 0L;
        int slot = index & 0xFF;
        if (encoder.getTableA()[slot] != null) {
            outputRef[0] = encoder.getTableA()[slot];
            sizeRef[0] = encoder.getTableA()[slot].length & 0xFFFFFFFFL;
        }
        state++;
    }

    /**
     * Mirrors emitTableA over table B, including its own state increment.
     */
    private void emitTableB(byte index, byte[][] outputRef, long[] sizeRef) {
        outputRef[0] = null;
        sizeRef[0] = 0L;
        int slot = index & 0xFF;
        if (encoder.getTableB()[slot] != null) {
            outputRef[0] = encoder.getTableB()[slot];
            sizeRef[0] = encoder.getTableB()[slot].length & 0xFFFFFFFFL;
        }
        state++;
    }

    private void emitTableC(byte index, byte[][] outputRef, long[] sizeRef) {
        outputRef[0] = null;
        sizeRef[0] = 0L;
        int slot = index & 0xFF;
        if (encoder.getTableC()[slot] != null) {
            outputRef[0] = encoder.getTableC()[slot];
            sizeRef[0] = encoder.getTableC()[slot].length & 0xFFFFFFFFL;
        }
        state++;
    }

    @Override
    public boolean fillBuffer() {
        // Single-element arrays serve as out-parameters so the helpers can set both chunk and
        // length.
        byte[][] nextChunk = new byte[1][0];
        long[] nextLength = new long[1];
        nextChunk[0] = null;
        nextLength[0] = 0L;

        // Steps through the stream sections until one of them yields a non-empty chunk
        loop:
        do {
            Checks.check(state <= 19);
            // In this do-while, continue jumps to the length test, so cases that continue set
            // state themselves, while cases that break get the increment below.
            switch (state) {
                case 0:
                    Checks.check(true);
                    encoder.getBuffer()[0] = -1;
                    encoder.getBuffer()[1] = -40;
                    nextLength[0] = 2L;
                    nextChunk[0] = encoder.getBuffer();
                    break;
                case 1:
                    // Cases 1 to 12 walk tables B, A and C, slots 0 to 3 each.
                    emitTableB((byte) 0, nextChunk, nextLength);
                    continue;
                case 2:
                    emitTableB((byte) 1, nextChunk, nextLength);
                    continue;
                case 3:
                    emitTableB((byte) 2, nextChunk, nextLength);
                    continue;
                case 4:
                    emitTableB((byte) 3, nextChunk, nextLength);
                    continue;
                case 5:
                    emitTableA((byte) 0, nextChunk, nextLength);
                    continue;
                case 6:
                    emitTableA((byte) 1, nextChunk, nextLength);
                    continue;
                case 7:
                    emitTableA((byte) 2, nextChunk, nextLength);
                    continue;
                case 8:
                    emitTableA((byte) 3, nextChunk, nextLength);
                    continue;
                case 9:
                    emitTableC((byte) 0, nextChunk, nextLength);
                    continue;
                case 10:
                    emitTableC((byte) 1, nextChunk, nextLength);
                    continue;
                case 11:
                    emitTableC((byte) 2, nextChunk, nextLength);
                    continue;
                case 12:
                    emitTableC((byte) 3, nextChunk, nextLength);
                    continue;
                case 13:
                    nextChunk[0] = null;
                    nextLength[0] = 0L;
                    // A zero interval emits nothing and the loop goes on to case 14. Otherwise the
                    // six bytes are the marker pair, a length field of 4, and the interval
                    // big-endian, so 300 gives 1 and 44.
                    if (encoder.getRestartInterval() != 0) {
                        encoder.getBuffer()[0] = -1;
                        encoder.getBuffer()[1] = -35;
                        encoder.getBuffer()[2] = 0;
                        encoder.getBuffer()[3] = 4;
                        encoder.getBuffer()[4] = (byte) (encoder.getRestartInterval() >> 8);
                        encoder.getBuffer()[5] = (byte) encoder.getRestartInterval();
                        nextLength[0] = 6L;
                        nextChunk[0] = encoder.getBuffer();
                    }
                    break;
                case 14:
                    // The chunk is 10 + 3·count bytes and its length field 8 + 3·count; the
                    // field's high byte is written as 0, so it must fit one byte, limiting count
                    // to 82.
                    Checks.check(2048 >= (encoder.getComponentCount() & 0xFF) * 3 + 10);
                    Checks.check(255 >= (encoder.getComponentCount() & 0xFF) * 3 + 8);
                    encoder.getBuffer()[0] = -1;
                    encoder.getBuffer()[1] = encoder.getSofMarker();
                    encoder.getBuffer()[2] = 0;
                    encoder.getBuffer()[3] = (byte) ((encoder.getComponentCount() & 0xFF) * 3 + 8);
                    encoder.getBuffer()[4] = 8;
                    // Height and width keep only their low 16 bits, high byte first.
                    encoder.getBuffer()[5] = (byte) (encoder.getHeight() >> 8);
                    encoder.getBuffer()[6] = (byte) encoder.getHeight();
                    encoder.getBuffer()[7] = (byte) (encoder.getWidth() >> 8);
                    encoder.getBuffer()[8] = (byte) encoder.getWidth();
                    encoder.getBuffer()[9] = encoder.getComponentCount();

                    // Three bytes per component from offset 10; three components fill 10 to 18,
                    // making a 19-byte chunk.
                    for (byte component = 0; (component & 0xFF) < (encoder.getComponentCount() & 0xFF); component++) {
                        encoder.getBuffer()[10 + (component & 0xFF) * 3] = encoder.getComponentIds()[component & 255];
                        encoder.getBuffer()[10 + (component & 0xFF) * 3 + 1] = encoder.getSamplingFactors()[component & 255];
                        encoder.getBuffer()[10 + (component & 0xFF) * 3 + 2] = encoder.getQuantIds()[component & 255];
                    }

                    // + binds tighter than &, so this is the whole chunk size.
                    nextLength[0] = 10 + (encoder.getComponentCount() & 0xFF) * 3 & 0xFFFFFFFFL;
                    nextChunk[0] = encoder.getBuffer();
                    break;
                case 15:
                    // Two bytes per component plus five leading and three fixed trailing bytes
                    // give 8 + 2·count, while the length field holds 6 + 2·count; three components
                    // give 14 bytes with a field of 12.
                    Checks.check(2048 >= ((encoder.getComponentCount() & 0xFF) << 1) + 8);
                    Checks.check(255 >= ((encoder.getComponentCount() & 0xFF) << 1) + 6);
                    encoder.getBuffer()[0] = -1;
                    encoder.getBuffer()[1] = -38;
                    encoder.getBuffer()[2] = 0;
                    encoder.getBuffer()[3] = (byte) (((encoder.getComponentCount() & 0xFF) << 1) + 6);
                    encoder.getBuffer()[4] = encoder.getComponentCount();

                    for (byte component = 0; (component & 0xFF) < (encoder.getComponentCount() & 0xFF); component++) {
                        encoder.getBuffer()[5 + ((component & 0xFF) << 1)] = encoder.getScanIds()[component & 255];
                        encoder.getBuffer()[5 + ((component & 0xFF) << 1) + 1] = encoder.getScanTables()[component & 255];
                    }

                    encoder.getBuffer()[5 + ((encoder.getComponentCount() & 0xFF) << 1)] = 0;
                    encoder.getBuffer()[5 + ((encoder.getComponentCount() & 0xFF) << 1) + 1] = 63;
                    encoder.getBuffer()[5 + ((encoder.getComponentCount() & 0xFF) << 1) + 2] = 0;
                    nextLength[0] = ((encoder.getComponentCount() & 0xFF) << 1) + 8 & 0xFFFFFFFFL;
                    nextChunk[0] = encoder.getBuffer();
                    break;
                case 16:
                    nextChunk[0] = null;
                    nextLength[0] = 0L;
                    boolean advanceState = false;
                    // hasPendingData is asked only when the data length is 0, and a length above 0
                    // is then expected. If neither holds, the loop exits empty with state left at
                    // 16, so this call returns false and a later one tries the data again.
                    if (encoder.getDataLength() != 0 || (advanceState = encoder.hasPendingData())) {
                        if (advanceState) {
                            Checks.check(encoder.getDataLength() > 0);
                        }

                        nextLength[0] = encoder.getDataLength();
                        // The base reader starts at position 0, so data at a nonzero offset is
                        // copied into a fresh array beginning at index 0.
                        if (encoder.getBufferOffset() == 0) {
                            nextChunk[0] = encoder.getData();
                        } else {
                            nextChunk[0] = new byte[(int)nextLength[0]];
                            System.arraycopy(encoder.getData(), encoder.getBufferOffset(), nextChunk[0], 0, (int)nextLength[0]);
                        }

                        encoder.setBufferOffset(0);
                        // With the scan count at 0, mode 2 goes to a restart marker while
                        // currentScan is below scanLimit and to the closing marker otherwise, mode
                        // 3 goes to the closing marker, and other modes stay on data; continue
                        // skips the increment, so the next call starts there.
                        if (encoder.getScanCount() == 0L) {
                            switch (encoder.getScanMode()) {
                                case 1:
                                default:
                                    break;
                                case 2:
                                    if (encoder.getCurrentScan() < encoder.getScanLimit()) {
                                        state = 17;
                                    } else {
                                        state = 18;
                                    }
                                    break;
                                case 3:
                                    state = 18;
                            }
                        }

                        advanceState = true;
                    }

                    if (!advanceState) {
                        break loop;
                    }
                    continue;
                case 17:
                    encoder.getBuffer()[0] = -1;
                    // The restart index counts 0 to 7 and wraps at 8, so the second byte runs 208
                    // to 215 and repeats; state returns to 16 without the increment so the next
                    // call resumes data.
                    encoder.getBuffer()[1] = (byte)((encoder.getRestartIndex() & 0xFF) + 208);
                    encoder.setRestartIndex((byte)(encoder.getRestartIndex() + 1));
                    if ((encoder.getRestartIndex() & 0xFF) == 8) {
                        encoder.setRestartIndex((byte) 0);
                    }

                    nextLength[0] = 2L;
                    nextChunk[0] = encoder.getBuffer();
                    state = 16;
                    continue;
                case 18:
                    // After this break the state becomes 19, which the next call meets in default,
                    // ending the stream.
                    encoder.getBuffer()[0] = -1;
                    encoder.getBuffer()[1] = -39;
                    nextLength[0] = 2L;
                    nextChunk[0] = encoder.getBuffer();
                    break;
                default:
                    break loop;
            }

            state++;
        } while (nextLength[0] == 0L);

        byte[] chunk = nextChunk[0];
        long length = nextLength[0];
        // Zero length means nothing was produced, from state 16 without data or a finished stream.
        if (length <= 0L) {
            available = 0;
            return false;
        }

        // Most chunks alias the encoder's shared buffer, which the next fillBuffer rewrites, so
        // each must be consumed before the reader refills.
        buffer = chunk;
        available = (int)length;
        position = 0;
        return true;
    }
}
