/*
 * Decodes a PNG stream chunk by chunk into a PngImage. resolve rewinds and checks the eight-byte
 * signature, then loops: it gets a parser for each chunk under a class-wide lock, parses the chunk
 * and folds what it carries into one FrameState. That covers frame info, palette alpha,
 * transparent colour, an ARGB colour, size-derived values, XMP text and a date-time name. Extra
 * chunks are gathered in stream order. The first EndChunk builds the image from the state, that
 * list and this holder's allocator; a stream that runs out first yields null.
 */
package app.exif.parser;

import app.mapping.GenericList;
import lib.common.geometry.BaseImage;
import lib.common.geometry.Color2;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Resolver;
import app.codec.exception.ParseException2;
import app.codec.exception.StreamException;
import app.image.chunks.ChunkParser;
import app.image.chunks.ChunkReader;
import app.png.chunk.Chunk;
import app.png.chunk.DataChunk;
import app.png.chunk.EndChunk;
import app.png.chunk.ExtraChunk;
import app.png.chunk.FrameInfo;
import app.png.chunk.HeaderChunk;
import app.png.chunk.ITXtChunk;
import app.png.chunk.MetadataChunk;
import app.png.chunk.PaletteChunk;
import app.png.chunk.RgbChunk;
import app.exceptions.ArgumentOutOfRangeException;
import lib.common.internal.memory.ScopeHolder;
import app.codec.png.PngSignature;
import app.image.png.decoder.PngReader;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.codec.frame.BigEndianStream;
import app.codec.frame.FrameState;
import app.dex.util.access.TypeUtil;
import xmp.parser.core.XmpMetaParser;
import app.errors.IoError;
import png.PngImage;

public class PngImageReader extends ScopeHolder implements Resolver {
    /**
     * Static, so chunk lookups from concurrent resolve calls on any instance run one at a time.
     */
    public static final Object PARSE_LOCK = new Object();

    /**
     * Reads the next eight bytes from the current position and compares each with PngSignature's
     * bytes. It keeps comparing after a mismatch, so the stream advances the same way whether or
     * not the bytes match.
     */
    public static boolean hasPngSignature(OffsetStream stream) {
        byte[] signature = new byte[8];
        stream.read(signature, 0, 8);

        byte[] pngSignature = PngSignature.getSignature();

        boolean matched = true;

        for (int i = 0; i < 8; i++) {
            if (signature[i] != pngSignature[i]) matched = false;
        }

        return matched;
    }

    @Override
    public BaseImage resolve(OffsetStream stream, PaintAttributes paintAttributes) {
        // Rewinding makes the signature check start at byte 0 wherever an earlier reader left the
        // stream.
        stream.rewind();

        if (!hasPngSignature(stream)) {
            throw new StreamException("Not a valid png image.");
        }

        // Chunks are read through this big-endian wrapper of the raw stream, while the loop bound
        // is checked on the OffsetStream.
        final BigEndianStream reader = new BigEndianStream(stream.getStream());

        final GenericList<ExtraChunk> extraChunks = new GenericList<>();

        final FrameState state = new FrameState();
        PaletteChunk paletteChunk = null;

        while (stream.getPosition() < stream.getLength()) {
            ChunkParser parser;

            synchronized (PARSE_LOCK) {
                parser = ChunkReader.readChunk(reader);
            }

            // No parser for this chunk: read a four-byte length, then seek length + 8 with origin
            // 1; for example, a length of 13 moves 21 bytes.
            if (parser == null) {
                final int length = reader.readInt();
                reader.seek(length + 8, 1);
                continue;
            }

            final Chunk chunk = parser.parse(reader, paintAttributes);

            // A parser may return no chunk; the loop then moves on without touching the state.
            if (chunk == null) {
                continue;
            }

            // FrameInfo fills the colour type, bits per sample, start and end times and alpha
            // flag; the colour-type checks below read what it set.
            if (chunk instanceof FrameInfo) {
                FrameInfo frameInfo = (FrameInfo) chunk;

                state.setColorType(frameInfo.getCount());
                state.setBitsPerSample(frameInfo.getFlags());
                state.setStartTime(frameInfo.getStartTime());
                state.setEndTime(frameInfo.getEndTime());
                state.setAlphaFlag(frameInfo.getMode());
            }

            if (chunk instanceof PaletteChunk) {
                paletteChunk = (PaletteChunk) chunk;
                state.setPalette(paletteChunk.getPalette());
            }

            // Read after this pass's FrameInfo update, so it reflects the latest FrameInfo seen,
            // or the state's starting value.
            int colorType = state.getColorType();

            // With colour type 3 and a palette already seen, a DataChunk holds per-entry alpha
            // bytes. The palette is rebuilt only if some byte is not 0xFF, so all-0xFF data leaves
            // it as is.
            if (chunk instanceof DataChunk && colorType == 3 && paletteChunk != null) {
                byte[] paletteData = ((DataChunk) chunk).getData();

                //at least one alpha was set.
                boolean alphasFound = false;

                for (byte value : paletteData) {
                    if ((0xFF & value) != 0xFF) {
                        alphasFound = true;
                        break;
                    }
                }

                if (alphasFound) {
                    state.setPalette(paletteChunk.fromBytes(paletteData));
                }
            }

            // With colour type 0 or 2, a DataChunk gives a transparent colour: 2 bytes of grey for
            // type 0, or 6 bytes of RGB for type 2. Any other length throws ParseException2.
            if (chunk instanceof DataChunk && (colorType == 0 || colorType == 2)) {
                DataChunk transparencyChunk = (DataChunk) chunk;
                state.setClosed(true);

                Color2 backgroundColor;

                switch (colorType) {
                    case 0: {
                        byte[] data = transparencyChunk.getData();

                        if (data.length != 2) {
                            throw new ParseException2(SystemStrings.EMPTY, new IoError("Corrupt transparency chunk."));
                        }

                        // Big-endian 16-bit grey: for example, bytes 0x01, 0x02 give 258, used for
                        // all three channels.
                        short number = (short) (((0xFF & data[0]) << 8) | (0xFF & data[1]));

                        backgroundColor = Color2.ofRgb(number, number, number);
                    }
                    break;
                    case 2: {
                        byte[] data = transparencyChunk.getData();

                        if (data.length != 6) {
                            throw new ParseException2(SystemStrings.EMPTY, new IoError("Corrupt transparency chunk."));
                        }

                        // Each channel is a big-endian 16-bit value kept as an int, so 0xFF, 0xFF
                        // gives 65535.
                        int numberR = ((0xFF & data[0]) << 8) | (0xFF & data[1]);
                        int numberG = ((0xFF & data[2]) << 8) | (0xFF & data[3]);
                        int numberB = ((0xFF & data[4]) << 8) | (0xFF & data[5]);

                        backgroundColor = Color2.ofRgb(numberR, numberG, numberB);
                    }
                    break;
                    default: {
                        throw new ArgumentOutOfRangeException();
                    }
                }

                state.copyTempBufferTo(backgroundColor);
            }

            // An RgbChunk marks the state finished and copies a colour built from its ARGB value
            // into the buffer.
            if (chunk instanceof RgbChunk) {
                RgbChunk content = (RgbChunk) chunk;
                state.setFinished(true);
                state.copyBufferTo(Color2.fromArgb(content.getRgb()));
            }

            if (TypeUtil.isInstanceOf(chunk, HeaderChunk.class)) {
                HeaderChunk m = TypeUtil.castTo(chunk, HeaderChunk.class);
                state.setHasPalette(true);
                // 39.3701 inches per metre
                state.setDisplayGamma(Maths.roundHalfEven(m.getWidth() / 39.3701));
                state.setGamma(Maths.roundHalfEven(m.getHeight() / 39.3701));
            }

            if (TypeUtil.isInstanceOf(chunk, ITXtChunk.class)) {
                ITXtChunk ic = TypeUtil.castTo(chunk, ITXtChunk.class);
                state.setMetadata(new XmpMetaParser(ic.getText()).getXmp());
            }

            if (TypeUtil.isInstanceOf(chunk, MetadataChunk.class)) {
                // The modification time becomes the frame's name, in the general date and time
                // format PngImage falls back to.
                state.setName(TypeUtil.castTo(chunk, MetadataChunk.class).getDateTime().format("G"));
            }

            // Kept in stream order and handed to the PngReader only when the image is built.
            if (chunk instanceof ExtraChunk) {
                extraChunks.add6((ExtraChunk) chunk);
            }

            // The first EndChunk ends decoding, and nothing after it is read.
            if (chunk instanceof EndChunk) {
                final PngImage image = PngImage.create(state, new PngReader(state, extraChunks, paintAttributes, this.getAllocator()));
                image.setCore(state);
                return image;
            }
        }

        // Reached only when the stream ends before any EndChunk.
        return null;
    }
}
