/*
 * Decodes byte-oriented run-length strips: prepareStrip builds a Reader over the strip source, and
 * each decodeStrip call has that Reader fill the caller's buffer. The Reader pulls input chunks
 * from its BufferProvider on demand. It keeps its parse state, read position and run progress in
 * fields, so a run split across chunks or across calls resumes where it stopped.
 */
package lib.common.internal.stripdecode;

import codec.model.TiffFieldSet;
import lib.common.geometry.PaintAttributes;
import app.buffer.view.BufferProvider;
import app.buffer.view.ImageData;
import app.buffer.view.NamedEntry;
import djvu.codec.wavelet.WaveletDecoder;

public class RunLengthDecoder extends TiffStripDecoder {
    private RunLengthDecoder.Reader reader;

    public RunLengthDecoder(TiffFieldSet input, int width, int height, PaintAttributes attributes) {
        super(input, width, height, attributes);
    }

    @Override
    protected final void prepareStrip(WaveletDecoder source) {
        // A fresh Reader per strip drops any run left unfinished in the previous strip.
        this.reader = new RunLengthDecoder.Reader(source);
    }

    @Override
    protected final NamedEntry decodeStrip(byte[] buffer, int length) {
        // The length argument is ignored; the Reader fills up to buffer.length bytes.
        return reader.decode(buffer);
    }

    static final class Reader {
        private byte[] chunk = null;
        private int chunkLen;
        private int emitted = 0;
        private BufferProvider source;
        private int readPos;
        /**
         * 0 expects a header byte, 1 copies literal bytes, and 2 repeats one byte.
         */
        private int state = 0;
        private int runLength;

        public Reader(BufferProvider source) {
            this.source = source;
        }

        public final NamedEntry decode(byte[] buffer) {
            NamedEntry savedState = new NamedEntry();
            int bufLen = buffer.length;
            int decodeCount = 0;

            int currentByte;
            while (decodeCount < bufLen) {
                step:
                {
                    // A new chunk is fetched only once the current one is used up; its pixels hold
                    // the data and its width gives the count of valid bytes.
                    if (this.chunk == null || this.readPos > this.chunkLen - 1) {
                        ImageData imageData = this.source.getBuffer();
                        // Height 1 leaves the loop and returns the bytes decoded so far, while
                        // height 2 returns a disabled entry carrying the chunk's label.
                        if (imageData.height == 1) {
                            break;
                        }

                        if (imageData.height == 2) {
                            NamedEntry state = new NamedEntry();
                            state.enabled = false;
                            state.label = imageData.label;
                            return state;
                        }

                        this.chunk = imageData.pixels;
                        this.chunkLen = imageData.width;
                        this.readPos = 0;
                    }

                    switch (this.state) {
                        case 0:
                            // header: n >= 0 copies n + 1 literal bytes, -127..-1 repeats the next byte -n + 1 times
                            currentByte = this.chunk[this.readPos++];
                            if (currentByte >= 0) {
                                this.state = 1;
                                ++currentByte;
                            } else {
                                // Header -128 produces nothing: state stays 0, so the next byte is
                                // read as a header.
                                if (currentByte < -127) {
                                    break step;
                                }

                                this.state = 2;
                                // For example, header -3 gives run length 4, so the next byte is
                                // written four times; header 2 gives three literal bytes.
                                currentByte = -currentByte;
                                ++currentByte;
                            }

                            this.runLength = currentByte;
                            this.emitted = 0;
                            break step;
                        case 1:
                            while (this.emitted < this.runLength && this.readPos < this.chunkLen && decodeCount < bufLen) {
                                buffer[decodeCount++] = this.chunk[this.readPos++];
                                ++this.emitted;
                            }

                            if (this.emitted != this.runLength) {
                                break step;
                            }
                            break;
                        case 2:
                            // readPos stays on the repeated byte until the run ends, so a run cut
                            // short by a full buffer reads the same byte again on the next call.
                            currentByte = this.chunk[this.readPos];

                            while (this.emitted < this.runLength && decodeCount < bufLen) {
                                buffer[decodeCount++] = (byte) currentByte;
                                ++this.emitted;
                            }

                            if (this.emitted != this.runLength) {
                                break step;
                            }

                            ++this.readPos;
                            break;
                        default:
                            break step;
                    }

                    // Reached only after a run completes, returning to header parsing.
                    this.state = 0;
                }
            }

            // index reports how many bytes were written into buffer.
            savedState.enabled = true;
            savedState.index = decodeCount;
            return savedState;
        }
    }
}
