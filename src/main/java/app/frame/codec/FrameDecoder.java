/*
 * Walks a tagged binary directory read from a Source stream and copies the values it finds into
 * the shared TiffContext and Source objects. processCommands reads each entry, recurses into
 * nested directories and dispatches on the opcode. Several handlers convert words through
 * decodeFixedPoint, one calls fillTable to unpack a packed 8x8 table, and one hands a status word
 * to applyStatusWord, which turns it into count and flag settings. The stream position is the
 * shared cursor: each handler reads from the entry's data offset, and the loop restores the
 * position before the next entry. A code value set by one opcode steers how later opcodes in the
 * same directory read their data.
 */
package app.frame.codec;

import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.tiff.context.TiffContext;
import encoding.charset.CodePage;
import raster.TagReader;

/**
 * Only static methods; all state lives in the arrays passed in, each used through element 0.
 */
public final class FrameDecoder {

    /**
     * Classifies a status word and writes the result into the Params table of the context's shorts
     * pool: the offset is always set, while count, flags and id depend on which group the word
     * falls in.
     */
    public static void applyStatusWord(Source[] source, TiffContext[] context, Sink[] sink, long status) {
        Params layer = context[0].getShortsPool().getTable();
        // Keeps only the low 32 bits as an unsigned value, so a negative int such as -2147483647
        // becomes 2147483649 and matches the first quad code.
        status &= 0xffffffffL;

        layer.setOffset(status);

        boolean pairCode = status == 2147484007L
            || status == 2147484040L
            || status == 2147484181L
            || status == 2147484179L
            || status == 2147484184L
            || status == 2147484293L
            || status == 2147484418L
            || status == 2147484265L
            || status == 2147484452L
            || status == 2147484546L
            || status == 2147484673L;

        boolean quadCode = status == 2147483649L
            || status == 2147484020L
            || status == 2147484210L
            || status == 2147484009L
            || status == 2147484289L;

        // The order of these tests matters: every quad, pair and flag-5 code is above 2147483648,
        // so testing the general range first would swallow them. Only the general branch resets
        // the id; the other matched branches leave the previous id in place.
        if(quadCode) {
            layer.setCount(4);
            layer.setFlags(3);
        } else if(pairCode) {
            layer.setCount(2);
            layer.setFlags(3);
        } else if(status == 2147484465L || status == 2147484501L || status == 2147484532L) {
            layer.setCount(1);
            layer.setFlags(5);
        } else if(status == 18087936L || status == 23494656L || (status > 2147483648L)) {
            layer.setCount(1);
            layer.setFlags(3);
            layer.setId(0);
        } else {
            layer.setFlags(99);
            layer.setId(99);
        }
    }

    /**
     * Returns 0 when TypeUtil.extractBits(value, 8) yields either of two excluded values.
     * Otherwise it treats the low 16 bits as an unsigned magnitude in 1/64 steps and raises 2 to
     * that exponent. For example, 0x10040 keeps 64, giving 64 / 64 = 1 and the result of
     * TagReader.power(2, 1).
     */
    public static float decodeFixedPoint(int value) {
        float result = 0.0F;
        if(TypeUtil.extractBits(Integer.valueOf(value), 8) != 65504
            && TypeUtil.extractBits(Integer.valueOf(value), 8) != 32767) {
            value = (value & 0xFFFF);
            float magnitude = value;
            float exponent = magnitude / 64F;
            result = TagReader.power(2.0F, exponent);
        }
        return result;
    }

    // Unpacks an 8x8 table from 16-bit words that are scrambled with the alternating key pair.
    public static void fillTable(Source[] source, TiffContext[] context, Sink[] sink) {
        // Local key pair, so each call starts again with the first key.
        int maskArray[] = { 1040, 17907 };

        TagReader.readValue(source);
        // The table is written only when this operand matches, the marker that follows is nonzero
        // and the width read next is 10 or 12; otherwise the shared table keeps its old contents.
        if(TagReader.readOperand(source) == 0x80008L) {
            long marker = TagReader.readOperand(source);
            long accumulator = 0L;
            if(marker != 0L) {
                int bitWidth = (int)TagReader.readValue(source);
                if(bitWidth != 0xa && bitWidth != 0xc) {
                    return;
                }
                int tableData[][] = context[0].getRationalsPool().getTable();
                int currentBits = 0;
                int keyIndex = 0;

                for(int i = 0; i < 8; i++) {
                    for(int k = 0; k < 8; k++) {
                        // At most one 16-bit word is added per cell, which is enough because the
                        // width never exceeds 16. The previous bits move up 16 places and the new
                        // word is XORed with the key that alternates on each read.
                        if(currentBits < bitWidth) {
                            long shifted = TypeUtil.convert(accumulator, 12) << 16;
                            long word = TagReader.readValue(source);
                            accumulator = TypeUtil.convert(shifted | ((maskArray[keyIndex & 1] & 0xFFFFL) ^ word), 11);

                            currentBits += 16;
                            keyIndex++;
                        }
                        int bitSelect = (1<<bitWidth)-1;
                        // Trace at width 12: the first cell reads a word (16 bits buffered) and
                        // takes bits 4 to 15, leaving 4. The second reads again (20) and leaves 8,
                        // the third reads (24) and leaves 12, and the fourth reads nothing and
                        // takes the low 12 bits. So three words fill four cells; at width 10, five
                        // words fill eight cells.
                        currentBits -= bitWidth;
                        tableData[i][k] = TypeUtil.extractBits((accumulator >> currentBits) & bitSelect, 12);
                    }
                }
            }
        }
    }

    // Reads a directory of tagged entries whose start is stored at base + size - 4; nested directories recurse.
    public static void processCommands(Source[] source, TiffContext[] context, Sink[] sink, long base, long size, int depth) {
        // Local key pair; the second table branch below zeroes it, which only affects this call.
        int maskArray[] = { 1040, 17907 };

        // The directory pointer is the last four bytes of the block, relative to base.
        source[0]
            .getStream()
            .getBuffer()
            .seek(base + size - 4L, 0L);

        int directoryStart =
            (int)TagReader.readOperand(source)  +
                (int)base;

        source[0]
            .getStream()
            .getBuffer()
            .seek(directoryStart, 0L);

        int cmdCount = (int)TagReader.readValue(source);
        // The OR exceeds 127 whenever either value is 128 or more, which bounds both the entry
        // count and the recursion depth.
        if((cmdCount | depth) > 127) {
            return;
        }

        // Stays -1 until opcode 4138 sets it. It is local, so a nested directory starts again at
        // -1, and the 0x32, 4265 and 4144 handlers act only after 4138 has appeared earlier in the
        // same directory.
        int codeQuery = -1;
        while(cmdCount-- > 0) {
            int opcode = (int)TagReader.readValue(source);
            int cmdArg1 = (int)TagReader.readOperand(source);

            // Recorded before the data-offset field is read and restored at the end of the loop,
            // so however much a handler reads, the next entry starts here.
            int currentOffset =
                (int)source[0].getStream().getBuffer().position()  +  4;

            source[0].getStream().getBuffer().seek(base + TagReader.readOperand(source), 0L);

            int group = (opcode >> 8) + 8;

            // True when opcode >> 8 is 40 or 48 (for example 0x2800 gives 48, and 48 | 8 = 56).
            // The nested directory uses the data start as its base and cmdArg1 as its size.
            if((group | 8) == 56) {
                long position = source[0].getStream().getBuffer().position();
                processCommands(source, context, sink, position, cmdArg1, depth + 1);
            }

            if(opcode == 2064) {
                byte newarray[][] = {
                    new byte[64]
                };
                source[0].getStream().getBuffer().read(newarray, 64L, 1L);
                byte byteArray[] = newarray[0];
                context[0].getOffsets();
                CodePage.getASCII().decodeToString(byteArray, 0, byteArray.length);
            }

            if(opcode == 2058) {
                byte newarray2[][] = {
                    new byte[64]
                };
                source[0].getStream().getBuffer().read(newarray2, 64L, 1L);
                byte byteArray2[] = newarray2[0];

                // The make ends at the first zero byte, or after all 64 bytes if there is none.
                int makeLength = 0;
                while(makeLength < byteArray2.length && byteArray2[makeLength] != 0) {
                    makeLength++;
                }
                context[0].getMetadata().setMake(CodePage.getASCII().decodeToString(byteArray2, 0, makeLength));

                // Moves back relative to the current position so the model is read from just past
                // the make's terminator: for "ABC", 64 bytes were consumed, and seeking by 3 - 63
                // = -60 lands at byte 4.
                source[0].getStream().getBuffer().seek(context[0].getMetadata().getMake().length() - 63, 1L);
                newarray2[0] = new byte[64];
                source[0].getStream().getBuffer().read(newarray2, 64L, 1L);
                byte byteArray3[] = newarray2[0];
                context[0].getMetadata().setModel(CodePage.getASCII().decodeToString(byteArray3, 0, byteArray3.length));
            }

            Settings camera = context[0].getMetrics();
            if(opcode == 6160) {
                camera.setWidth(TypeUtil.extractBits(TagReader.readOperand(source), 11));
                camera.setStartX(TypeUtil.extractBits(TagReader.readOperand(source), 11));
                camera.setScale(TagReader.readOperand(source));
                camera.setEndX((int) TypeUtil.convert(TypeUtil.extractBits(TagReader.readOperand(source), 11), 8));
            }

            if(opcode == 6197) {
                source[0].getInfo().setCode(TypeUtil.signExtend(TagReader.readOperand(source), 11));
            }

            if(opcode == 8199) {
                source[0].getStream().setMark(source[0].getStream().getBuffer().position());
                context[0].getBuffers().setBase(TypeUtil.signExtend(cmdArg1, 9));
            }

            if(opcode == 6168) {
                context[0].getOffsets().setMinX(TagReader.power(2.0F, -TagReader.readOperand(source)));
                // Integer division of the operand: 5 gives 5 / 2 = 2 and a max of 2^2 = 4, which
                // is also copied into the layer's ratio.
                context[0].getOffsets().setMaxX(TagReader.power(2.0F, TagReader.readOperand(source) / 2L));
                context[0].getShortsPool().getLayer().setRatioX(context[0].getOffsets().getMaxX());
            }

            if(opcode == 4138) {
                TagReader.readValue(source);
                // A raw value of 160 gives 2^(160/32 - 5) * 100 = 100.
                context[0].getOffsets().setScale(TagReader.power(2.0F,
                    TagReader.readValue(source) / 32F - 5F) * 100F);
                context[0].getOffsets().setMaxX(decodeFixedPoint(TypeUtil.extractBits(TagReader.readValue(source), 11)));
                context[0].getShortsPool().getLayer().setRatioX(context[0].getOffsets().getMaxX());
                // The cast to short makes raw values above 32767 negative, so they flip the sign
                // of the exponent.
                context[0].getOffsets().setMinX(TagReader.power(2.0F,
                    -(short)(int)TagReader.readValue(source) / 32F));
                codeQuery = (int)TagReader.readValue(source);
                // Clamps the code to 0..17, the range the 18-character lookup strings below can
                // index.
                if(codeQuery > 17 || codeQuery < 0) {
                    codeQuery = 0;
                }
                source[0].getStream().getBuffer().seek(32L, 1L);
                // Only very large scales replace the min just computed with a value read after the
                // 32-byte skip.
                if(context[0].getOffsets().getScale() > 1000000D) {
                    context[0].getOffsets().setMinX(TagReader.readValue(source) / 10F);
                }
            }

            if(opcode == 4140) {
                if(TagReader.readValue(source) > 512L) {
                    source[0].getStream().getBuffer().seek(118L, 1L);
                    // k ^ 2 stores the four values in slot order 2, 3, 0, 1; the other branch's k
                    // >> 1 ^ k ^ 1 gives 1, 0, 2, 3.
                    for(int k = 0; k < 4; k++) {
                        int nextIndex = k ^ 2;
                        context[0].getRationalsPool().getValues()[nextIndex] = TagReader.readValue(source);
                    }
                } else {
                    source[0].getStream().getBuffer().seek(98L, 1L);
                    for(int k = 0; k < 4; k++) {
                        context[0].getRationalsPool().getValues()[k >> 1 ^ k ^ 1] = TagReader.readValue(source);
                    }
                }
            }

            if(opcode == 4141) {
                source[0].getStream().getBuffer().seek(44L, 1L);
                context[0].getShortsPool().getLayer().setTimestamp(TagReader.readValue(source));
                context[0].getShortsPool().getLayer().setGain(TagReader.readValue(source));
                context[0].getShortsPool().getLayer().setScale(TagReader.readValue(source));
                context[0].getShortsPool().getLayer().setShortB((short)(int)TagReader.readValue(source));
                // A divisor other than 1 rescales both the gain and the scale read just before it.
                if(context[0].getShortsPool().getLayer().getShortB() != 1) {
                    context[0].getShortsPool().getLayer().setGain(
                        context[0].getShortsPool().getLayer().getGain() / context[0].getShortsPool().getLayer().getShortB());
                    context[0].getShortsPool().getLayer().setScale(
                        context[0].getShortsPool().getLayer().getScale() / context[0].getShortsPool().getLayer().getShortB());
                }
                context[0].getShortsPool().getLayer().setAlpha(
                    decodeFixedPoint(TypeUtil.extractBits(TagReader.readValue(source), 11)));
                context[0].getShortsPool().getLayer().setRatioC(
                    decodeFixedPoint(TypeUtil.extractBits(TagReader.readValue(source), 11)));
            }

            if(opcode == 0x32) {
                if(cmdArg1 == 768) {
                    source[0].getStream().getBuffer().seek(72L, 1L);
                    // i >> 1 ^ i gives slot order 0, 1, 3, 2, and each slot holds 1024 divided by
                    // the word read.
                    for(int i5 = 0; i5 < 4; i5++) {
                        context[0].getRationalsPool()
                            .getValues()[i5 >> 1 ^ i5] = 1024F / TagReader.readValue(source);
                    }

                    if(codeQuery == 0) {
                        context[0].getRationalsPool()
                            .getValues()[0] = -1F;
                    }
                } else if(codeQuery >= 0 && context[0].getRationalsPool()
                    .getValues()[0] == 0.0F) {
                    int tableIndex;
                    // The first word selects the lookup: a match uses one of two tables chosen by
                    // whether the model contains "Pro1" and adds 2; otherwise a third table is
                    // used and the keys are cleared, so the XOR below leaves the words unchanged.
                    if(TagReader.readValue(source) == TypeUtil.extractBits(Integer.valueOf(maskArray[0]), 8)) {
                        String table = SystemStrings.indexOfString(context[0].getMetadata().getModel(), "Pro1") >= 0
                            ? "012346000000000000"
                            : "01345:000000006008";
                        // Each character minus '0' is the index: with code 5, the second table
                        // gives ':' - '0' = 10, plus 2 = 12.
                        tableIndex = table.charAt(codeQuery) - 48 + 2;
                    } else {
                        tableIndex = "023457000000006000".charAt(codeQuery) - 48;
                        maskArray[0] = 0;
                        maskArray[1] = 0;
                    }
                    // Each index steps 8 bytes past a fixed 78-byte lead, so index 12 skips 174
                    // bytes.
                    source[0].getStream().getBuffer().seek((tableIndex << 3) + 78, 1L);

                    for(int k7 = 0; k7 < 4; k7++) {
                        context[0].getRationalsPool().getValues()[k7 >> 1 ^ k7 ^ 1] =
                            TagReader.readValue(source) ^ (maskArray[k7 & 1] & 0xFFFF);
                    }

                    if(codeQuery == 0) {
                        context[0].getRationalsPool().getValues()[0] = -1F;
                    }
                }
            }

            // The length check keeps the remap below within "0134567028": when cmdArg1 exceeds 66,
            // a code of 8 becomes '2' - '0' = 2 before the seek.
            if(opcode == 4265 && codeQuery >= 0 && (cmdArg1 <= 66 || codeQuery < "0134567028".length())) {
                if(cmdArg1 > 66) {
                    codeQuery = "0134567028".charAt(codeQuery) - 48;
                }

                source[0].getStream().getBuffer().seek((codeQuery << 3) + 2, 1L);

                for(int i9 = 0; i9 < 4; i9++) {
                    context[0].getRationalsPool().getValues()[i9 >> 1 ^ i9] = TagReader.readValue(source);
                }
            }

            // 98368 has bits 6, 15 and 16 set, so only those codes unpack the table. A code of -1
            // shifts by 31 in Java and yields 0, so no table is read before 4138.
            if(opcode == 4144 && (98368 >> codeQuery & 1) > 0) {
                fillTable(source, context, sink);
            }

            if(opcode == 4145) {
                TagReader.readValue(source);
                camera.setEndY((int)(TagReader.readValue(source) & 0xFFFFL));
                camera.setStartY((int)(TagReader.readValue(source) & 0xFFFFL));
            }

            if(opcode == 20508) {
                context[0].getOffsets().setScale(0xFFFF & cmdArg1);
            }

            if(opcode == 20521) {
                // The arithmetic shift keeps the sign of the top half. A mode of 2 sets the
                // divisor to 32 and divides the ratio by it, replacing any divisor set by 4141.
                context[0].getShortsPool().getLayer().setRatioD(cmdArg1 >> 16);
                context[0].getShortsPool().getLayer().setShortA((short) (cmdArg1 & 0xFF));
                if(context[0].getShortsPool().getLayer().getShortA() == 2) {
                    context[0].getShortsPool().getLayer().setShortB((short) 32);
                    context[0].getShortsPool().getLayer().setRatioD(context[0].getShortsPool().getLayer().getRatioD() / context[0].getShortsPool().getLayer().getShortB());
                }
                context[0].getOffsets();
                context[0].getShortsPool().getLayer().getRatioD();
            }

            if(opcode == 22547) {
                context[0].getRationalsPool().setSize(cmdArg1);
            }

            if(opcode == 22548) {
                context[0].getRationalsPool().setKind(cmdArg1);
            }

            if(opcode == 22551) {
                context[0].getOffsets();
                TypeUtil.signExtend(cmdArg1, 9);
            }

            if(opcode == 22580) {
                // The sign-extended size is passed to applyStatusWord, which masks it back to 32
                // unsigned bits, so negative sizes land in the high range it tests.
                source[0].getHeader().setSize(TypeUtil.signExtend(cmdArg1, 9));
                applyStatusWord(source, context, sink, source[0].getHeader().getSize());
            }

            if(opcode == 22542) {
                context[0].getOffsets();
            }

            if(opcode == 6158) {
                context[0].getOffsets();
                TagReader.readOperand(source);
            }

            // Restores the position saved before the offset field so the next entry is read in
            // sequence.
            source[0]
                .getStream()
                .getBuffer()
                .seek(currentOffset, 0L);
        }
    }
}
