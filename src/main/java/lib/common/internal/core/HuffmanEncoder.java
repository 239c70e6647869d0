package lib.common.internal.core;

import app.errors.FormatError;
import app.codec.exception.StreamLimitException;
import app.thread.ThreadFlag;
import app.dex.util.access.TypeUtil;
import app.imaging.codec.HuffmanMath;
import app.arrays.dynamic.Maths;
import com.lanvitec.core.internal.common.base.model.FrameInfo;
import com.lanvitec.core.internal.common.base.model.StreamInfo;

/**
 * Buffers and bitStream are shared fields reused from block to block, so one instance must not
 * encode two blocks at once.
 */
public class HuffmanEncoder {
    // Neighbour flags per sign (0 or 1) for the positions above, left, right and below a sample.
    public static int[] flagOffsets = {64, 1088, 32, 544, 128, 2176, 16, 272};
    public int[] quantized;
    public long blockWidth;
    public short[] flagGrid;
    public long flagGridCapacity;
    public long flagStride;
    public long quantCapacity;
    public long blockHeight;
    public ArithmeticEncoder bitStream;

    /**
     * Nineteen context slots, indices 0 to 18; run mode uses 17 and 18.
     */
    public HuffmanEncoder() {
        ArithmeticEncoder bitStream = this.bitStream = new ArithmeticEncoder();
        bitStream.setContexts(new ArgumentException[19]);

        for (int i = 0; i < this.bitStream.getContexts().length; ++i) {
            this.bitStream.getContexts()[i] = new ArgumentException();
        }
    }

    /**
     * The table index is the low 8 bits of value combined with state shifted left by 8. Example:
     * value 0x13 and state 2 give 0x213.
     */
    public static byte getHuffmanCode(long value, long state) {
        return CodingTables.getUpsamplers()[(int) (value & 4294967295L & 255L & 4294967295L | (state & 4294967295L) << 8 & 4294967295L)];
    }

    /**
     * Picks the context for a refinement bit: 16 once the sample has been refined before (0x2000),
     * 15 if any neighbour bit in the low byte is set, otherwise 14.
     */
    private static int selectTableIndex(long value) {
        return (value & 4294967295L & 8192L & 4294967295L) > 0L
                ? 16 : ((value & 4294967295L & 255L & 4294967295L) > 0L ? 15 : 14);
    }

    /**
     * Uses flag bits 4 to 11 (mask 0xFF0) as a 256-entry index; getCodeBits reads the same bits.
     */
    private static byte getLengthCode(long value) {
        return CodingTables.getLengthTable()[(int) ((value & 4294967295L & 4080L & 4294967295L) >> 4)];
    }

    // Marks the eight neighbours of a sample that has just become significant.
    private static void setCountFlags(short[] target, int value, long mapWidth, long index) {
        // The sample's cell and all eight neighbours must exist, which the grid's one-cell border
        // guarantees for any sample inside the block. The sample's own cell gets 0x1000, which the
        // passes test as "significant".
        target[(int) (index - (mapWidth & 4294967295L) - 1L)] |= 2;
        target[(int) (index - (mapWidth & 4294967295L))] |= (short) flagOffsets[value];
        target[(int) (index - (mapWidth & 4294967295L) + 1L)] |= 4;
        target[(int) (index - 1L)] |= (short) flagOffsets[value + 2];
        target[(int) index] |= 4096;
        target[(int) (index + 1L)] |= (short) flagOffsets[value + 4];
        target[(int) (index + (mapWidth & 4294967295L) - 1L)] |= 1;
        target[(int) (index + (mapWidth & 4294967295L))] |= (short) flagOffsets[value + 6];
        target[(int) (index + (mapWidth & 4294967295L) + 1L)] |= 8;
    }

    /**
     * Row and column are given in padded grid coordinates.
     */
    private short getGridValue(int row, int column) {
        return this.flagGrid[(int) ((long) row * (this.flagStride & 4294967295L) + (long) column)];
    }

    private static int getCodeBits(long value) {
        return CodingTables.getCodeTable()[(int) ((value & 4294967295L & 4080L & 4294967295L) >> 4)] & 255;
    }

    /**
     * When mode is above 6, the index is the 7 bits of value starting at bit mode - 6; otherwise
     * it is the low 7 bits. Example: mode 8 takes (value >> 2) & 127.
     */
    private static int computeBitCount(long value, long mode) {
        return (mode & 4294967295L) > 6L
                ? CodingTables.getCodeLengths()[(int) ((value & 4294967295L) >> (int) ((mode & 4294967295L) - 6L) & 4294967295L & 127L)]
                : CodingTables.getBitTable()[(int) (value & 4294967295L & 127L)];
    }

    /**
     * Encodes every block of every channel and marker in frames[0], one bit plane at a time. It
     * writes each block's pass ends into the block's entries and adds each pass's distortion to
     * the frame's scale factor.
     */
    public void encodeBlocks(FrameInfo[] frames, ProbeSet probeSet, double[] gains) {
        final var frame = frames[0];
        frame.setScaleFactor(0.0);
        final var allocatorToken = ThreadFlag.current();

        for (int e = 0; (long) e < (frame.getTimestamp() & 4294967295L); ++e) {
            final var segment = frame.getSegments()[e];
            final var probe = probeSet.getProbes()[e];
            // Row stride of this segment's flat source arrays.
            final long yAdvance = (frame.getRows() - frame.getColumns()) & 4294967295L;
            int markerPos = 0;

            while ((long) markerPos < (segment.getBaseOffset() & 4294967295L)) {
                final var marker = segment.getMarkers()[markerPos];

                for (int channelIdx = 0; (long) channelIdx < (marker.getFileSize() & 4294967295L); ++channelIdx) {
                    final var channel = marker.getSlots()[channelIdx];

                    for (int blockRow = 0; (long) blockRow < ((marker.getDeadline() & 4294967295L) * (marker.getTimestamp() & 4294967295L) & 4294967295L); ++blockRow) {
                        final var rowBlocks = channel.getBlocks()[blockRow];

                        for (int stackBlock = 0; (long) stackBlock < ((rowBlocks.getStartTime() & 4294967295L) * (rowBlocks.getPayloadSize() & 4294967295L) & 4294967295L); ++stackBlock) {
                            // Checked once per block. A set thread flag aborts the whole encode
                            // with StreamLimitException.
                            if (allocatorToken != null && allocatorToken.isEnabled()) {
                                throw new StreamLimitException("The operation has been interrupted.");
                            }

                            final var packet = rowBlocks.getParts()[stackBlock];
                            int coordX = packet.getFlags() - channel.getWidth();
                            int coordY = packet.getCount() - channel.getHeight();

                            // With channel offset bit 1, the x origin shifts by the previous
                            // marker's bottomMargin minus rowCount; bit 2 below does the same for
                            // y. Both read markerPos - 1, so neither bit may be set on the first
                            // marker.
                            if ((channel.getOffset() & 4294967295L & 1L & 4294967295L) > 0L) {
                                final var previousMarker = segment.getMarkers()[markerPos - 1];
                                coordX += previousMarker.getBottomMargin() - previousMarker.getRowCount();
                            }

                            if ((channel.getOffset() & 4294967295L & 2L & 4294967295L) > 0L) {
                                final var previousMarker = segment.getMarkers()[markerPos - 1];
                                coordY += previousMarker.getTopMargin() - previousMarker.getLeftMargin();
                            }

                            final long tileWidth = packet.getMode() - packet.getFlags() & 4294967295L;
                            final long tileHeight = packet.getVersion() - packet.getCount() & 4294967295L;
                            final long spaceSize = (tileWidth & 4294967295L) * (tileHeight & 4294967295L) & 4294967295L;

                            // The buffers only ever grow and are reused across blocks.
                            if ((spaceSize & 4294967295L) > (this.quantCapacity & 4294967295L)) {
                                this.quantized = new int[(int) spaceSize];
                                this.quantCapacity = spaceSize;
                            }

                            int fillIndex;
                            // The whole capacity is cleared, not just this block's area, so values
                            // left by a larger earlier block cannot carry over.
                            for (fillIndex = 0; (long) fillIndex < (this.quantCapacity & 4294967295L); ++fillIndex) {
                                this.quantized[fillIndex] = 0;
                            }

                            // A one-cell border on each side lets setCountFlags touch all eight
                            // neighbours of an edge sample without bounds checks. Example: a 4 x 3
                            // block uses 6 x 5 = 30 cells.
                            final long quantGridWidth = tileWidth + 2L & 4294967295L;
                            final long gridAreaVal = (quantGridWidth & 4294967295L) * (tileHeight + 2L & 4294967295L) & 4294967295L;
                            if ((gridAreaVal & 4294967295L) > (this.flagGridCapacity & 4294967295L)) {
                                this.flagGrid = new short[(int) gridAreaVal];
                                this.flagGridCapacity = gridAreaVal;
                            }

                            // Every cell, border included, must start at zero, meaning no
                            // neighbour is significant.
                            for (fillIndex = 0; (long) fillIndex < (this.flagGridCapacity & 4294967295L); ++fillIndex) {
                                this.flagGrid[fillIndex] = 0;
                            }

                            this.flagStride = quantGridWidth;
                            this.blockWidth = tileWidth;
                            this.blockHeight = tileHeight;
                            final var targetBuffer = this.quantized;
                            // Start of this block within the segment's flat source arrays.
                            final long strideSpan = (long) coordY * (yAdvance & 4294967295L) + (long) coordX;
                            int quantRow;
                            int quantColumn;

                            // With one level, integer indices are copied as they are. Otherwise
                            // each weight is divided by the channel scale and floored in
                            // magnitude, keeping its sign. Both paths shift left by 6. Example:
                            // weight -7.9 with scale 2 gives -3, then -192.
                            if ((probe.getLevelCount() & 4294967295L) == 1L) {
                                quantRow = 0;

                                while ((long) quantRow < (tileHeight & 4294967295L)) {
                                    quantColumn = 0;

                                    while ((long) quantColumn < (tileWidth & 4294967295L)) {
                                        targetBuffer[(int) ((tileWidth & 4294967295L) * quantRow + quantColumn)] = segment.getIndices()[(int) (strideSpan + quantRow * (yAdvance & 4294967295L) + quantColumn)] << 6;
                                        ++quantColumn;
                                    }

                                    ++quantRow;
                                }
                            } else {
                                quantRow = 0;

                                while ((long) quantRow < (tileHeight & 4294967295L)) {
                                    quantColumn = 0;

                                    while ((long) quantColumn < (tileWidth & 4294967295L)) {
                                        float weightValue = segment.getWeights()[(int) (strideSpan + quantRow * (yAdvance & 4294967295L) + quantColumn)];
                                        targetBuffer[(int) ((tileWidth & 4294967295L) * quantRow + quantColumn)] = Maths.signFloat(weightValue) * TypeUtil.toInt(Maths.floor(Maths.absFloat(weightValue) / channel.getScale())) << 6;
                                        ++quantColumn;
                                    }

                                    ++quantRow;
                                }
                            }

                            // Markers are numbered from the end: with baseOffset 3, markerPos 0
                            // gives level 2 and markerPos 2 gives level 0.
                            final int levelIndex = (int) (((segment.getBaseOffset() & 4294967295L) - 1L & 4294967295L) - (long) markerPos);
                            final long codingStyle = probe.getBase();
                            final var outputBuffer = this.bitStream;
                            int maxMagnitude = 0;

                            // Only this block's area counts here, since the buffer may be larger.
                            for (fillIndex = 0; (long) fillIndex < ((this.blockWidth & 4294967295L) * (this.blockHeight & 4294967295L) & 4294967295L); ++fillIndex) {
                                maxMagnitude = BitMath.max(maxMagnitude, Maths.absInt(this.quantized[fillIndex]));
                            }

                            // Samples carry six fractional bits from the << 6 above, so six is
                            // taken off the bit length. Example: the largest magnitude is 5 << 6 =
                            // 320, floorLog2 gives 8, and 8 + 1 - 6 = 3 planes, numbered 2 down to
                            // 0. An all-zero block gives 0 planes, so remaining starts at -1 and
                            // no pass runs.
                            final long estimatedBits = maxMagnitude > 0 ? BitMath.floorLog2(maxMagnitude) + 1 - 6 & 4294967295L : 0L;
                            packet.setTimestamp(estimatedBits);
                            // packet is also the granule given to passState, so the timestamp
                            // stored just above is the plane count that the bypass and termination
                            // tests read back.
                            final int remainingPasses = (int) packet.getTimestamp() - 1;
                            outputBuffer.reset();
                            outputBuffer.resetStates();
                            // Initial states for contexts 18, 17 and 0 are set after the reset
                            // calls.
                            outputBuffer.setContextState(18, 0, 46);
                            outputBuffer.setContextState(17, 0, 3);
                            outputBuffer.setContextState(0, 0, 4);
                            outputBuffer.startCoding(packet.getData());
                            final var passState = new PassState((byte) 0);
                            passState.setGranule(packet);
                            passState.setFrame(frame);
                            passState.setGains(gains);
                            passState.setFlags(channel.getOffset());
                            passState.setPassCount(e);
                            passState.setStepIndex(levelIndex);
                            passState.setQuality(channel.getScale());
                            passState.setBitLimit(probe.getLevelCount());
                            passState.setExtraFlags(codingStyle);
                            int passNumber = 0;
                            // Pass types run 2 on the top bit plane, then 0, 1, 2 on each lower one.
                            long passType = 2L;
                            double distortion = 0.0;
                            int remaining = remainingPasses;

                            while (remaining >= 0) {
                                final var passInfo = passState.getGranule().getEntries()[passNumber];
                                // Raw bits replace coded bits only when style bit 1 is set, only
                                // for pass types 0 and 1, and only below the top four planes.
                                // Example: with 10 planes, planes 5 to 0 go raw and 9 to 6 stay
                                // coded. Cleanup passes are always coded.
                                final boolean useFirstArithmeticPass = remaining < (int) passState.getGranule().getTimestamp() - 4
                                        && (passType & 4294967295L) < 2L
                                        && (passState.getExtraFlags() & 4294967295L & 1L & 4294967295L) > 0L;
                                int bitSum = 0;

                                switch ((int) passType) {
                                    case 0: {
                                        final int bitPlane = remaining;
                                        final long orientation = passState.getFlags();
                                        final long styleFlags = passState.getExtraFlags();

                                        for (int stripe = 0; stripe < (this.blockHeight & 4294967295L); stripe += 4) {
                                            for (int column = 0; (long) column < (this.blockWidth & 4294967295L); ++column) {
                                                int lane = stripe;

                                                while (lane < stripe + 4) {
                                                    final long row = lane;
                                                    if (row >= (this.blockHeight & 4294967295L)) {
                                                        break;
                                                    }

                                                    // With style bit 8, the last row of a stripe or of
                                                    // the block masks bits 0xc2 out of its context.
                                                    final boolean causal = (styleFlags & 4294967295L & 8L & 4294967295L) > 0L
                                                            && (lane == stripe + 3 || row == ((this.blockHeight & 4294967295L) - 1L & 4294967295L));
                                                    ++lane;
                                                    // ++lane has already run, so lane equals row + 1
                                                    // here. Together with the +1 on the column, this
                                                    // addresses the padded flag grid, whose first row
                                                    // and first column are a border. Moving the
                                                    // increment below this line would shift every lookup
                                                    // by one row.
                                                    final long gridIndex = lane * (this.flagStride & 4294967295L) + column + 1L;
                                                    final long sampleIndex = row * (this.blockWidth & 4294967295L) + column;
                                                    final long context = (causal ? this.flagGrid[(int) gridIndex] & ~0xc2
                                                            : (int) this.flagGrid[(int) gridIndex]) & 4294967295L;

                                                    // A sample is visited only if some neighbour bit in
                                                    // the low byte is set and it is neither significant
                                                    // (0x1000) nor already visited in this plane
                                                    // (0x4000).
                                                    if ((context & 255L & 4294967295L) > 0L && (context & 0x5000L & 4294967295L) <= 0L) {
                                                        final int shift = bitPlane + 6;
                                                        final int sample = (int) sampleIndex;
                                                        final int significant = (Maths.absInt(this.quantized[sample]) & 1 << shift) > 0 ? 1 : 0;
                                                        outputBuffer.selectContext(getHuffmanCode(context, orientation) & 255);
                                                        if (useFirstArithmeticPass) {
                                                            outputBuffer.writeBit(significant & 4294967295L);
                                                        } else {
                                                            outputBuffer.writeValue(significant & 4294967295L, getHuffmanCode(context, orientation) & 255);
                                                        }

                                                        if (significant > 0) {
                                                            final int sign = this.quantized[sample] < 0 ? 1 : 0;
                                                            bitSum += computeBitCount(Maths.absInt(this.quantized[sample]) & 4294967295L, shift & 4294967295L);
                                                            outputBuffer.selectContext(getCodeBits(context));
                                                            if (useFirstArithmeticPass) {
                                                                outputBuffer.writeBit(sign & 4294967295L);
                                                            } else {
                                                                outputBuffer.writeValue((getLengthCode(context) & 255 ^ sign) & 4294967295L, getCodeBits(context));
                                                            }

                                                            setCountFlags(this.flagGrid, sign, this.flagStride, gridIndex);
                                                        }

                                                        // This bit is set whether or not the sample became
                                                        // significant, so the cleanup pass on this plane
                                                        // skips it. Cleanup clears the bit again.
                                                        this.flagGrid[(int) gridIndex] |= 0x4000;
                                                    }
                                                }
                                            }
                                        }

                                        break;
                                    }
                                    case 1: {
                                        final int bitPlane = remaining;
                                        final long styleFlags = passState.getExtraFlags();
                                        final int shift = bitPlane + 6;
                                        final int bitMask = 1 << shift;

                                        for (int stripe = 0; stripe < (this.blockHeight & 4294967295L); stripe += 4) {
                                            for (int column = 0; (long) column < (this.blockWidth & 4294967295L); ++column) {
                                                int lane = stripe;

                                                while (lane < stripe + 4) {
                                                    final long row = lane;
                                                    if (row >= (this.blockHeight & 4294967295L)) {
                                                        break;
                                                    }

                                                    final boolean causal = (styleFlags & 4294967295L & 8L & 4294967295L) > 0L
                                                            && (lane == stripe + 3 || row == ((this.blockHeight & 4294967295L) - 1L & 4294967295L));
                                                    ++lane;
                                                    final long gridIndex = lane * (this.flagStride & 4294967295L) + column + 1L;
                                                    final long sampleIndex = row * (this.blockWidth & 4294967295L) + column;
                                                    final long context = (causal ? this.flagGrid[(int) gridIndex] & ~0xc2
                                                            : (int) this.flagGrid[(int) gridIndex]) & 4294967295L;

                                                    // Only samples that became significant in earlier
                                                    // planes qualify: 0x1000 set and 0x4000 clear.
                                                    // Samples that just became significant in pass 0 of
                                                    // this plane carry 0x4000 and are left out.
                                                    if ((context & 4294967295L & 0x5000L & 4294967295L) == 4096L) {
                                                        final int sample = (int) sampleIndex;
                                                        final long magnitude = Maths.absInt(this.quantized[sample]) & 4294967295L;
                                                        final long planeShift = shift & 4294967295L & 4294967295L;
                                                        bitSum += planeShift > 6L
                                                                ? CodingTables.getShiftTable()[(int) ((magnitude & 4294967295L) >> (int) (planeShift - 6L) & 4294967295L & 127L)]
                                                                : CodingTables.getCountTable()[(int) (magnitude & 4294967295L & 127L)];
                                                        final int refinementBit = (Maths.absInt(this.quantized[sample]) & bitMask) > 0 ? 1 : 0;
                                                        outputBuffer.selectContext(selectTableIndex(context));
                                                        if (useFirstArithmeticPass) {
                                                            outputBuffer.writeBit(refinementBit & 4294967295L);
                                                        } else {
                                                            outputBuffer.writeValue(refinementBit & 4294967295L, selectTableIndex(context));
                                                        }

                                                        // 0x2000 records a prior refinement, so
                                                        // selectTableIndex picks context 16 on later planes.
                                                        this.flagGrid[(int) gridIndex] |= 0x2000;
                                                    }
                                                }
                                            }
                                        }

                                        break;
                                    }
                                    case 2: {
                                        final int bitPlane = remaining;
                                        final long orientation = passState.getFlags();
                                        final long styleFlags = passState.getExtraFlags();
                                        final int shift = bitPlane + 6;
                                        final int bitMask = 1 << shift;

                                        for (int stripe = 0; stripe < (this.blockHeight & 4294967295L); stripe += 4) {
                                            for (int column = 0; (long) column < (this.blockWidth & 4294967295L); ++column) {
                                                final int lastLane = stripe + 3;
                                                final boolean runMode;

                                                // A full column of four samples with no significant neighbours is coded in run mode.
                                                if (lastLane < (this.blockHeight & 4294967295L)) {
                                                    final int gridColumn = column + 1;
                                                    if ((styleFlags & 4294967295L & 8L & 4294967295L) > 0L) {
                                                        runMode = !((getGridValue(stripe + 1, gridColumn) & 0x50ff) > 0
                                                                || (getGridValue(stripe + 2, gridColumn) & 0x50ff) > 0
                                                                || (getGridValue(lastLane, gridColumn) & 0x50ff) > 0
                                                                || (getGridValue(stripe + 4, gridColumn) & ~0x464) > 0);
                                                    } else {
                                                        runMode = !((getGridValue(stripe + 1, gridColumn) & 0x50ff) > 0
                                                                || (getGridValue(stripe + 2, gridColumn) & 0x50ff) > 0
                                                                || (getGridValue(lastLane, gridColumn) & 0x50ff) > 0
                                                                || (getGridValue(stripe + 4, gridColumn) & 0x50ff) > 0);
                                                    }
                                                } else {
                                                    runMode = false;
                                                }

                                                int runLength = 0;
                                                boolean runDone = false;

                                                if (runMode) {
                                                    // Counts the leading samples that stay insignificant
                                                    // at this plane, up to 4.
                                                    while (runLength < 4 && (Maths.absInt(this.quantized[(int) ((stripe + runLength)
                                                            * (this.blockWidth & 4294967295L) + column)]) & bitMask) <= 0) {
                                                        ++runLength;
                                                    }

                                                    outputBuffer.selectContext(17);
                                                    // Writes one bit under context 17. 0 means all four
                                                    // samples stay insignificant and the column is done;
                                                    // 1 means one of them becomes significant.
                                                    outputBuffer.writeValue((runLength != 4 ? 1 : 0) & 4294967295L, 17);
                                                    if (runLength == 4) {
                                                        runDone = true;
                                                    } else {
                                                        outputBuffer.selectContext(18);
                                                        // Writes the position of the first significant
                                                        // sample as two bits under context 18, high bit
                                                        // first. Example: runLength 2 gives 1 then 0.
                                                        outputBuffer.writeValue((runLength >> 1 > 0 ? 1 : 0) & 4294967295L, 18);
                                                        outputBuffer.writeValue(((runLength & 1) > 0 ? 1 : 0) & 4294967295L, 18);
                                                    }
                                                }

                                                if (!runDone) {
                                                    final int startLane = stripe + runLength;

                                                    for (int lane = startLane; lane < stripe + 4; ++lane) {
                                                        final long row = lane;
                                                        if (row >= (this.blockHeight & 4294967295L)) {
                                                            break;
                                                        }

                                                        final boolean causal = (styleFlags & 4294967295L & 8L & 4294967295L) > 0L
                                                                && (lane == lastLane || row == ((this.blockHeight & 4294967295L) - 1L & 4294967295L));
                                                        final long gridIndex = (lane + 1) * (this.flagStride & 4294967295L) + column + 1L;
                                                        final long sampleIndex = row * (this.blockWidth & 4294967295L) + column;
                                                        final boolean firstInRun = runMode && lane == startLane;
                                                        final long context = (causal ? this.flagGrid[(int) gridIndex] & ~0xc2
                                                                : (int) this.flagGrid[(int) gridIndex]) & 4294967295L;

                                                        // The run bits have already shown this sample is
                                                        // significant, so only its sign is written and its
                                                        // neighbour flags are set.
                                                        if (firstInRun) {
                                                            final int sample = (int) sampleIndex;
                                                            bitSum += computeBitCount(Maths.absInt(this.quantized[sample]) & 4294967295L, shift & 4294967295L);
                                                            outputBuffer.selectContext(getCodeBits(context));
                                                            final int sign = this.quantized[sample] < 0 ? 1 : 0;
                                                            outputBuffer.writeValue((sign ^ getLengthCode(context) & 255) & 4294967295L, getCodeBits(context));
                                                            setCountFlags(this.flagGrid, sign, this.flagStride, gridIndex);
                                                        }

                                                        // The other samples are coded unless they are
                                                        // already significant or were visited by pass 0.
                                                        if (!firstInRun && (this.flagGrid[(int) gridIndex] & 0x5000) <= 0) {
                                                            outputBuffer.selectContext(getHuffmanCode(context, orientation) & 255);
                                                            final int sample = (int) sampleIndex;
                                                            final int significant = (Maths.absInt(this.quantized[sample]) & bitMask) > 0 ? 1 : 0;
                                                            outputBuffer.writeValue(significant & 4294967295L, getHuffmanCode(context, orientation) & 255);
                                                            if (significant > 0) {
                                                                bitSum += computeBitCount(Maths.absInt(this.quantized[sample]) & 4294967295L, shift & 4294967295L);
                                                                outputBuffer.selectContext(getCodeBits(context));
                                                                final int sign = this.quantized[sample] < 0 ? 1 : 0;
                                                                outputBuffer.writeValue((sign ^ getLengthCode(context) & 255) & 4294967295L, getCodeBits(context));
                                                                setCountFlags(this.flagGrid, sign, this.flagStride, gridIndex);
                                                            }
                                                        }

                                                        // Clears the visited bit so the next plane starts
                                                        // without it. Rows skipped by a run never had the
                                                        // bit set, since run mode required 0x4000 to be
                                                        // clear.
                                                        this.flagGrid[(int) gridIndex] &= ~0x4000;
                                                    }
                                                }
                                            }
                                        }

                                        if ((passState.getExtraFlags() & 4294967295L & 0x20L & 4294967295L) > 0L) {
                                            outputBuffer.writeSegmentationSymbol();
                                        }

                                        break;
                                    }
                                    default:
                                        throw new FormatError("Unknown pass type");
                                }

                                double weight = 1.0;
                                if (passState.getGains() != null) {
                                    // Gains are indexed by the segment index e, which was stored
                                    // as passCount.
                                    weight = passState.getGains()[passState.getPassCount()];
                                }

                                // Example: gain 1, scale 0.5, quality 2 and plane 3 give a
                                // stepWeight of 1 * 0.5 * 2 * 8 = 8.
                                final double stepWeight = weight * ((passState.getBitLimit() & 4294967295L) == 1L
                                        ? HuffmanMath.scaleSingle(passState.getStepIndex(), passState.getFlags())
                                        : HuffmanMath.scaleDual(passState.getStepIndex(), passState.getFlags()))
                                        * passState.getQuality() * (1 << remaining);
                                // A pass's distortion is stepWeight squared times bitSum / 8192.
                                // stepWeight uses the plane of this pass, because remaining is
                                // only decremented further down.
                                final double passDistortion = stepWeight * (bitSum * stepWeight / 8192.0);
                                distortion += passDistortion;
                                // Adds to the frame's scale factor, which encodeBlocks sets to
                                // zero at its start.
                                passState.getFrame().setScaleFactor(passState.getFrame().getScaleFactor() + passDistortion);

                                final StreamInfo granule = passState.getGranule();
                                final long passStyle = passState.getExtraFlags() & 4294967295L;
                                final long terminationCost;

                                // With style bit 4, every pass except the final cleanup pass (type
                                // 2 on plane 0) calls flush, sets total to 1 and adds 1 to
                                // its recorded end.
                                if ((passStyle & 4L & 4294967295L) > 0L && ((passType & 4294967295L) != 2L || remaining - 1 >= 0)) {
                                    outputBuffer.flush();
                                    passInfo.setTotal(1L);
                                    terminationCost = 1L;
                                } else if ((remaining < (int) granule.getTimestamp() - 4 && (passType & 4294967295L) > 0L
                                        || remaining == (int) granule.getTimestamp() - 4 && (passType & 4294967295L) == 2L)
                                        && (passStyle & 1L & 4294967295L) > 0L) {
                                    // This branch is reached with style bit 1 for pass types 1 and
                                    // 2 below the top four planes, and for the cleanup pass of the
                                    // fourth plane from the top. It adds 1 to the recorded end.
                                    outputBuffer.flush();
                                    passInfo.setTotal(1L);
                                    terminationCost = 1L;
                                } else {
                                    // All other passes leave total at 0, so no restart follows
                                    // them, and they add 3 to the recorded end.
                                    passInfo.setTotal(0L);
                                    terminationCost = 3L;
                                }

                                // Passes cycle 0, 1, 2 within a plane, and after a cleanup pass
                                // the next plane begins. With N planes this gives 3N - 2 passes,
                                // e.g. 7 for 3 planes.
                                if ((++passType & 4294967295L) == 3L) {
                                    passType = 0L;
                                    --remaining;
                                }

                                // This runs after the pass counter has advanced, so the choice
                                // between restartRaw and restartCoding is made for the next pass,
                                // using the same bypass rule as useFirstArithmeticPass. Nothing
                                // restarts after the last plane or when this pass left total at 0.
                                if ((passInfo.getTotal() & 4294967295L) > 0L && remaining > 0) {
                                    if (remaining < (int) granule.getTimestamp() - 4 && (passType & 4294967295L) < 2L
                                            && (passStyle & 1L & 4294967295L) > 0L) {
                                        outputBuffer.restartRaw();
                                    } else {
                                        outputBuffer.restartCoding();
                                    }
                                }

                                passInfo.setRatio(distortion);
                                // The recorded end is the current countBytes value plus that cost.
                                // The final loop clamps it to the finished stream.
                                passInfo.setStart((ArithmeticEncoder.countBytes(outputBuffer) & 4294967295L) + (terminationCost & 4294967295L) & 4294967295L);
                                // With style bit 2, contexts are reset after every pass.
                                if ((passState.getExtraFlags() & 4294967295L & 2L & 4294967295L) > 0L) {
                                    outputBuffer.resetContexts();
                                }

                                ++passNumber;
                            }

                            final long styleBits = codingStyle & 4294967295L;
                            // Style bit 16 pads the stream. Otherwise, when style bit 1 is not
                            // set, flush is called once at the end.
                            if ((16L & styleBits & 4294967295L) > 0L) {
                                outputBuffer.padBits();
                            } else if ((styleBits & 1L & 4294967295L) <= 0L) {
                                outputBuffer.flush();
                            }

                            // Stores the number of passes actually run, which bounds the entry
                            // loop below.
                            packet.setChecksum(passNumber & 4294967295L);

                            for (int entryIndex = 0; (long) entryIndex < (packet.getChecksum() & 4294967295L); ++entryIndex) {
                                final var entry = packet.getEntries()[entryIndex];

                                // No pass end may lie past the final stream length.
                                if ((entry.getStart() & 4294967295L) > (ArithmeticEncoder.countBytes(outputBuffer) & 4294967295L)) {
                                    entry.setStart(ArithmeticEncoder.countBytes(outputBuffer));
                                }

                                // When the end is above 1 and the byte at that position is 0xFF,
                                // the end moves back by one.
                                if ((entry.getStart() & 4294967295L) > 1L && (packet.getData()[(int) entry.getStart()] & 255) == 255) {
                                    entry.setStart(entry.getStart() - 1L);
                                }

                                // A span is the distance from the previous pass end, or from 0 for
                                // the first pass. Example: ends 10 and 25 give spans 10 and 15.
                                entry.setSpan((entry.getStart() & 4294967295L) - ((entryIndex == 0 ? 0L : packet.getEntries()[entryIndex - 1].getStart()) & 4294967295L) & 4294967295L);
                            }
                        }
                    }
                }

                ++markerPos;
            }
        }
    }

    /**
     * Per-block settings that the pass loop reads.
     */
    static final class PassState {
        private FrameInfo frame;
        private StreamInfo granule;
        private double[] gains;
        private int passCount;
        private long flags;
        private float quality;
        private long extraFlags;
        private long bitLimit;
        private int stepIndex;

        private PassState() {
        }

        PassState(byte ignored) {
            this();
        }

        public final void setFlags(long flags) {
            this.flags = flags;
        }

        public final void setQuality(float quality) {
            this.quality = quality;
        }

        public final StreamInfo getGranule() {
            return this.granule;
        }

        public final void setPassCount(int passCount) {
            this.passCount = passCount;
        }

        public final int getPassCount() {
            return this.passCount;
        }

        public final void setFrame(FrameInfo frame) {
            this.frame = frame;
        }

        public final void setGranule(StreamInfo granule) {
            this.granule = granule;
        }

        public final void setBitLimit(long bitLimit) {
            this.bitLimit = bitLimit;
        }

        public final int getStepIndex() {
            return this.stepIndex;
        }

        public final long getBitLimit() {
            return this.bitLimit;
        }

        public final FrameInfo getFrame() {
            return this.frame;
        }

        public final double[] getGains() {
            return this.gains;
        }

        public final void setStepIndex(int stepIndex) {
            this.stepIndex = stepIndex;
        }

        public final long getFlags() {
            return this.flags;
        }

        public final long getExtraFlags() {
            return this.extraFlags;
        }

        public final float getQuality() {
            return this.quality;
        }

        public final void setGains(double[] gains) {
            this.gains = gains;
        }

        public final void setExtraFlags(long extraFlags) {
            this.extraFlags = extraFlags;
        }
    }
}
