/*
 * Walks a RIFF or RIFX chunk tree read through a TypeContext, recursing into RIFF, RIFX and LIST
 * containers and acting on three leaf chunk types. A "cont" chunk fills the context buffer with
 * header strings, versions, byte order, coordinate mode, unit, scale and bounds, and may jump to
 * an absolute offset to run the BitmapIndexParser. An "info" chunk is handed to processBlocks with
 * this object as visitor, and its callbacks copy a fixed header into each node. A "data" chunk
 * decodes an embedded bitmap into the buffer's current node; it reads the coordinate mode and byte
 * order that cont sets, so a cont chunk must come earlier in the stream for those settings to
 * apply.
 */
package app.format.bitmap;

import xmp.model.XmpTreeNode;
import app.dex.io.BinaryReader;
import image.codec.blocks.BlockReadHelper;
import image.codec.blocks.BlockVisitor;
import app.serial.context.TypeContext;
import lib.common.internal.imaging.PrecisionReader;
import app.media.codec.formats.parser.core.io.StreamUtils;
import app.arrays.dynamic.Converter;
import app.media.codec.formats.parser.core.util.IntUtils;

/**
 * As a BlockVisitor it receives the callbacks for info chunks, and it is also passed to the
 * handler of the index parser it owns.
 */
public class ChunkReader extends BlockReadHelper implements BlockVisitor<XmpTreeNode> {

    /**
     * Built once per reader and reused by every cont chunk that carries an index offset.
     */
    private final BitmapIndexParser parser = new BitmapIndexParser(new DispatchHandler(this));

    // Parses a "LIST" chunk of type "imag" and moves the stream past its end.
    static void readImageList(ChunkReader reader, TypeContext context) {
        // Nothing is read unless tryFinish allows it; then an eight-byte header of type and length
        // follows.
        if (tryFinish(context)) {
            long type = context.getFactory().readUInt32();
            long length = context.getFactory().readUInt32();
            long remaining = StreamUtils.remaining(context.getReflector());
            // The length is clamped to the bytes left, so a length of 0xFFFFFFFF with 100 bytes
            // remaining gives 100; chunkEnd is measured from just after the header.
            long clamped = (length & 0xFFFFFFFFL) > remaining ? remaining & 0xFFFFFFFFL : length;
            long position = context.getReflector().getPosition();
            long size = clamped & 0xFFFFFFFFL;
            long chunkEnd = position + size;
            // The form type is read only when the type is LIST, and its four bytes are subtracted
            // from the limit handed to parseUntil. The stream is moved to chunkEnd only when
            // parsing succeeded and stopped short of it; otherwise it stays where parsing left it.
            if ((type & 0xFFFFFFFFL) == 0x5453494CL && (context.getFactory().readUInt32() & 0xFFFFFFFFL) == 0x67616D69L
                    && reader.parseUntil(context, size - 4L & 0xFFFFFFFFL) && context.getReflector().getPosition() < chunkEnd) {
                context.getReflector().seek(chunkEnd, 0);
            }
        }
    }

    /**
     * Reads at most the bytes left in the stream, treating a negative remaining count as zero and
     * capping at Integer.MAX_VALUE; a length of 5000 with 1200 bytes left returns 1200 bytes.
     */
    private static byte[] readData(TypeContext context, long length) {
        long remaining = StreamUtils.remaining(context.getReflector());
        long size = Math.min(length & 0xFFFFFFFFL, Math.max(remaining, 0L));
        return context.getFactory().readBytes((int) Math.min(size, (long) Integer.MAX_VALUE));
    }

    /**
     * Reads twelve bytes in a fixed order: two 16-bit fields for type and count, then two 32-bit
     * fields for length and start.
     */
    private static void copyHeader(TypeContext context, XmpTreeNode node) {
        node.setType(context.getFactory().readUInt16());
        node.setCount(context.getFactory().readUInt16());
        node.setLength(context.getFactory().readUInt32());
        node.setStart(context.getFactory().readUInt32());
    }

    /**
     * Decodes one embedded bitmap into the buffer's current node, choosing the layout from its
     * first two bytes; any other signature consumes those two bytes and nothing more.
     */
    private void readChunk(TypeContext context) {
        byte one = context.getFactory().readByte();
        byte two = context.getFactory().readByte();
        int b1 = one & 0xFF;
        int b2 = two & 0xFF;
        if (b1 == 'B' && b2 == 'M') {
            // The 32-bit file size minus the 14-byte file header gives remaining; the 8 skipped
            // bytes lie between the size and the info header size field.
            long tag = context.getFactory().readUInt32();
            context.getReflector().seek(8L, 1);
            long remaining = (tag & 0xFFFFFFFFL) - 14L & 0xFFFFFFFFL;
            long sizeVal = context.getFactory().readUInt32() & 0xFFFFFFFFL;
            // Only a 40-byte info header is handled; width and height go to setEnd and setIndex.
            if (sizeVal == 40L) {
                XmpTreeNode node = context.getBuffer().getNode();
                node.setEnd(context.getFactory().readUInt32());
                node.setIndex(context.getFactory().readUInt32());
                context.getReflector().seek(2L, 1);
                // Only a bit count of 1 leads to pixel data, and only when the size field after
                // the skipped four bytes is nonzero.
                if ((context.getFactory().readUInt16() & 0xFFFF) == 1) {
                    context.getReflector().seek(4L, 1);
                    long compressed = context.getFactory().readUInt32() & 0xFFFFFFFFL;
                    if (compressed != 0L) {
                        // Skips forward by remaining minus that size minus 16, each step taken
                        // modulo 2^32; with a file size of 1078 and 1000 data bytes that is 1064 -
                        // 1000 - 16 = 48 bytes, after which the 1000 bytes are read.
                        context.getReflector().seek(((remaining & 0xFFFFFFFFL) - compressed & 0xFFFFFFFFL) - 16L & 0xFFFFFFFFL, 1);
                        node.setData(readData(context, compressed));
                    }
                }
            }
        } else if (b1 == 'R' && b2 == 'I') {
            // This layout skips a fixed header and reads value3, width, height, imageSize and
            // codec at fixed gaps, ending 32 bytes past codec.
            context.getReflector().seek(12L, 1);

            XmpTreeNode node = context.getBuffer().getNode();
            PrecisionReader factory = context.getFactory();

            long value3 = factory.readUInt32();
            context.getReflector().seek(4L, 1);

            node.setEnd(factory.readUInt32());
            node.setIndex(factory.readUInt32());

            context.getReflector().seek(4L, 1);

            long imageSize = factory.readUInt32();
            context.getReflector().seek(4L, 1);

            long codec = factory.readUInt32();
            context.getReflector().seek(32L, 1);

            // A palette is read only when imageSize is below 24 and value3 is neither 5 nor 6.
            if ((imageSize & 0xFFFFFFFFL) < 24L && (value3 & 0xFFFFFFFFL) != 5L && (value3 & 0xFFFFFFFFL) != 6L) {
                context.getReflector().seek(2L, 1);

                int[] indices = new int[]{factory.readUInt16()};
                // The count is read back from the array after clampToLimit, so whatever value the
                // call leaves there sizes the palette.
                clampToLimit(context, indices, 3);

                int count = indices[0] & 0xFFFF;
                int[] result = new int[count];
                node.setIndices(result);

                int iteration = 0;
                // Each entry takes three bytes; bytes 10, 20, 30 give 0xFF1E140A.
                while ((iteration & 0xFFFF) < count) {
                    byte b1new = factory.readByte();
                    byte b2new = factory.readByte();
                    byte b3new = factory.readByte();

                    int b1n = b1new & 0xFF;
                    int b2n = b2new & 0xFF;
                    int b3n = (b3new & 0xFF) << 16;

                    // Opaque color from three bytes stored in blue, green, red order
                    result[iteration] = (int) ((b3n | 0xFF000000L | b2n << 8) & 0xFFFFFFFFL | b1n);
                    iteration++;
                }
            }

            // codec is used as the byte length of the pixel data that follows, read only when
            // nonzero.
            if ((codec & 0xFFFFFFFFL) != 0) {
                node.setData(readData(context, codec));
            }
        }
    }

    @Override
    public final void processBlock(TypeContext context, XmpTreeNode block, byte chunkType, int index) {
        // Only chunk type 1 carries a header; every other type leaves the block untouched.
        if (chunkType == 1) {
            copyHeader(context, block);
        }
    }

    @Override
    public final void finishBlock(TypeContext context, XmpTreeNode block, int index) {
    }

    /**
     * A limit of -1 disables the position bound, so parsing runs until the stream ends or a
     * container fails.
     */
    public final boolean parseAll(TypeContext context) {
        return parseUntil(context, -1L);
    }

    @Override
    public final void startBlocks(TypeContext context, XmpTreeNode block) {
        // The starting block gets the same twelve-byte header as type 1 blocks in processBlock.
        copyHeader(context, block);
    }

    /**
     * Needs at least 12 bytes from the current position, reads forward without seeking back, and
     * compares only the first three bytes of the four-byte form type.
     */
    public final boolean isSignatureValid(BinaryReader reader) {
        long length = reader.getBaseStream().getLength();
        long position = reader.getBaseStream().getPosition();
        if (length - position < 12L) {
            return false;
        }
        long marker = reader.readUInt32();
        marker &= 0xFFFFFFFFL;

        // "RIFF" or "RIFX"
        if (marker != 1179011410L && marker != 1481001298L) {
            return false;
        }

        // Skips the 32-bit size between the marker and the form type.
        reader.getBaseStream().seek(4L, 1);

        char c1 = Converter.toCharFromByte(reader.readByte());
        char c2;
        if (c1 != 'C' && c1 != 'c') {
            return false;
        }

        c2 = Converter.toCharFromByte(reader.readByte());
        if (c2 != 'M' && c2 != 'm') {
            return false;
        }

        char c3 = Converter.toCharFromByte(reader.readByte());
        return c3 == 'X' || c3 == 'x';

    }

    /**
     * Reads chunks one after another until the stream ends or the position reaches the start plus
     * limit; a limit of zero or below means no bound. It returns false only when a container is
     * shorter than its form type or a nested call fails.
     */
    public final boolean parseUntil(TypeContext context, long limit) {
        long start = limit > 0L ? context.getReflector().getPosition() + limit : -1L;

        while (true) {
            boolean streamEnd = StreamUtils.isAtEnd(context.getReflector());
            if (streamEnd || start >= 0L && context.getReflector().getPosition() >= start) {
                return true;
            }

            // Each pass that tryFinish allows reads an eight-byte header and clamps the length to
            // what remains, so chunkEnd never lies past the stream.
            if (tryFinish(context)) {
                long type = context.getFactory().readUInt32();
                long lengthValue = context.getFactory().readUInt32();
                lengthValue &= 0xFFFFFFFFL;

                long remaining = StreamUtils.remaining(context.getReflector());

                if (lengthValue > remaining) {
                    lengthValue = remaining;
                }

                long chunkEnd = context.getReflector().getPosition() + lengthValue;

                // "RIFF", "RIFX" or "LIST": nested chunks after a four byte form type
                if (type == 0x46464952L || type == 0x58464952L || type == 0x5453494CL) {
                    // A container needs four bytes for its form type and the rest becomes the
                    // nested limit, so a container of exactly 4 bytes passes 0 and the nested call
                    // is bounded only by the stream end.
                    if (lengthValue < 4L) {
                        return false;
                    }
                    context.getReflector().seek(4L, 1);
                    if (!parseUntil(context, lengthValue - 4L)) {
                        return false;
                    }
                } else {
                    // safeLength is the end of this leaf chunk's body, used as the skipTo target
                    // after the branch runs.
                    long safeLength = lengthValue + context.getReflector().getPosition();

                    int bitMap = (int) type;

                    // "info"
                    if (bitMap == 0x6F666E69) {
                        processBlocks(context, context.getBuffer().getNode(), this, 0);

                    // "data"
                    } else if (bitMap == 0x61746164) {
                        XmpTreeNode block = context.getBuffer().getNode();
                        if (block != null) {
                            // With coordinate mode 2 and a node of type 16, the body is a list of
                            // records: a key byte, a 32-bit offset from the record's start, and
                            // for key 2 a bitmap; key -1 ends the list. Mode 1 or any other node
                            // type reads a single bitmap, and mode 0 with type 16 reads nothing.
                            if (context.getFactory().getCoordinateMode() == 2 && (block.getType() & 0xFFFF) == 16) {
                                while (true) {
                                    long base = context.getReflector().getPosition();
                                    byte key = context.getFactory().readByte();
                                    if (key == -1) {
                                        break;
                                    }
                                    long offset = context.getFactory().readUInt32();
                                    offset &= 0xFFFFFFFFL;

                                    if (key == 2) {
                                        readChunk(context);
                                    }

                                    // The next record starts offset bytes after this record's key
                                    // byte, whatever readChunk consumed; base 500 with offset 40
                                    // puts the next key at 540.
                                    context.getReflector().seek(base + offset, 0);

                                    if (key == -1) {
                                        break;
                                    }
                                }
                            } else if (context.getFactory().getCoordinateMode() == 1 || (block.getType() & 0xFFFF) != 16) {
                                readChunk(context);
                            }
                        }

                    // "cont"
                    } else if (bitMap == 0x746E6F63) {
                        // The byte-order field is read before any multi-byte number, so
                        // setBigEndian governs every later multi-byte read in this chunk and in
                        // later chunks.
                        context.getBuffer().setIdentifier(context.getFactory().lookupName(32));
                        context.getBuffer().setPlatform(context.getFactory().lookupName(16));

                        if (IntUtils.parseInt(context.getFactory().lookupName(4)) == 4) {
                            context.getFactory().setBigEndian(true);
                        }

                        // A two-character field chooses the coordinate mode used by later data
                        // chunks: 2 gives mode 1, 4 gives mode 2, anything else 0.
                        int resampling = IntUtils.parseInt(context.getFactory().lookupName(2));
                        switch (resampling) {
                            case 2:
                                context.getFactory().setCoordinateMode(1);
                                break;
                            case 4:
                                context.getFactory().setCoordinateMode(2);
                                break;
                            default:
                                context.getFactory().setCoordinateMode(0);
                                break;
                        }

                        context.getBuffer().setMajorVersion(IntUtils.parseInt(context.getFactory().lookupName(4)));
                        context.getBuffer().setMinorVersion(IntUtils.parseInt(context.getFactory().lookupName(4)));

                        // Only the value 35 sets unit 1; the scale is read as a double and
                        // narrowed to float.
                        int sensibility = context.getFactory().readUInt16() & 0xFFFF;
                        sensibility = sensibility == 35 ? 1 : 0;

                        float value2 = (float) context.getFactory().readDouble();
                        context.getFactory().setUnit(sensibility);
                        context.getFactory().setScale(value2);

                        context.getReflector().seek(12L, 1);

                        // The first 32-bit value is used as an absolute offset of the index and
                        // the second is discarded; 0xFFFFFFFF in either offset field means absent.
                        long size = context.getFactory().readUInt32();
                        context.getFactory().readUInt32();

                        long positionValue = context.getFactory().readUInt32();
                        context.getBuffer().setBounds(context.getFactory().readMatrix());

                        positionValue &= 0xFFFFFFFFL;
                        if (positionValue != 4294967295L) {
                            long current = context.getReflector().getPosition();
                            context.getReflector().seek(positionValue, 0);
                            context.getReflector().seek(current, 0);
                        }

                        size &= 0xFFFFFFFFL;
                        // The index is read at its offset and the position is restored, so the
                        // rest of this chunk and the following chunks continue from where they
                        // were.
                        if (size != 4294967295L) {
                            long current = context.getReflector().getPosition();
                            context.getReflector().seek(size, 0);
                            parser.readBlocks(context);
                            context.getReflector().seek(current, 0);
                        }
                    }

                    StreamUtils.skipTo(context.getReflector(), safeLength);
                }

                // Every header that tryFinish admits ends with skipTo at chunkEnd, whether the
                // chunk was a container or a leaf.
                StreamUtils.skipTo(context.getReflector(), chunkEnd);
            }
        }
    }
}
