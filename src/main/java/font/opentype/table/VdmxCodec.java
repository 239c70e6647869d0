/*
 * Expands a compact VDMX encoding into the standard table layout. The header, ratio records and
 * offset array are read as plain bytes and shorts. Each group's entries are bit-coded deltas: ppem
 * continues from the previous entry, and yMax and yMin correct a prediction computed from two
 * per-group shorts scaled by ppem/2048. Decoding must consume the input exactly and the version
 * must be 0 or 1. After that the output size is computed up front, filled by Type1Writer, and
 * asserted to match.
 */
package font.opentype.table;

import app.array.ArgumentOutOfRangeException;
import app.array.InvalidOperationException;
import app.array.SystemArray;
import app.array.TypeHelper;
import app.collect.ItemSet;
import app.util.assertion.Assert;

class VdmxCodec {
    // Reads a unary-coded magnitude, followed by a sign bit when the magnitude is not zero
    private static byte readSignedByte(BitReader bitReader) {
        // The magnitude is the count of 1 bits before the first 0. A nonzero magnitude is negated
        // when the following sign bit is 0. For example, bits 1,1,0,1 give 2, bits 1,1,0,0 give
        // -2, and a lone 0 gives 0 with no sign bit read.
        int ret = 0;

        do {
            if (!bitReader.readBit()) {
                return ret != 0 && !bitReader.readBit() ? (byte) (-ret) : (byte) ret;
            }

            ++ret;
            // The count is kept within byte range, so 128 ones wrap to -128.
            ret = (byte) ret;
        } while (true);
    }

    public static byte[] rewriteVdmx(byte[] data) {
        BinaryReader reader = new BinaryReader(data);
        int version = reader.readUnsignedShort();
        int numRecs = reader.readUnsignedShort();
        int numRatios = reader.readUnsignedShort() & '\uffff';
        VdmxCodec.VdmxRatio[] ratios = new VdmxCodec.VdmxRatio[numRatios & '\uffff'];

        int bytesCount;
        for (bytesCount = 0; bytesCount < ratios.length; ++bytesCount) {
            ratios[bytesCount] = new VdmxCodec.VdmxRatio();
            ratios[bytesCount].bCharSet = reader.readByte();
            ratios[bytesCount].xRatio = reader.readByte();
            ratios[bytesCount].yStartRatio = reader.readByte();
            ratios[bytesCount].yEndRatio = reader.readByte();
        }

        int[] offset_table = new int[numRatios & '\uffff'];

        for (bytesCount = 0; bytesCount < offset_table.length; ++bytesCount) {
            offset_table[bytesCount] = reader.readUnsignedShort();
        }

        // bytesCount is reused here as the group count, which also feeds the output length and
        // header.
        bytesCount = numRecs & '\uffff';
        VdmxCodec.VdmxGroup[] groups = new VdmxCodec.VdmxGroup[bytesCount];
        // The bit reader works over the same data. Each group seeks it to the byte reader's
        // position, and the byte reader resumes where it stopped.
        BitReader bitReader = new BitReader(data, true);

        for (int i = 0; i < bytesCount; ++i) {
            VdmxCodec.VdmxGroup group = new VdmxCodec.VdmxGroup();
            group.entryCount = reader.readUnsignedShort();
            groups[i] = group;
            // These two shorts are read only as predictors for yMax and yMin and are not written
            // to the output.
            short xStartRatio = reader.readShort();
            short xEndRatio = reader.readShort();
            bitReader.seek(reader.getPosition());
            group.entries = new VdmxCodec.VdmxEntry[group.entryCount];
            // Each ppem is stored as a delta from the previous ppem plus one, starting at 8
            int lastPpem = 8;

            for (int index = 0; index < (group.entryCount & '\uffff'); ++index) {
                byte ppemD = readSignedByte(bitReader);
                byte yMaxD = readSignedByte(bitReader);
                byte yMinD = readSignedByte(bitReader);
                // lastPpem is incremented after each entry, so a delta of 0 means the next size.
                // Starting at 8, deltas 0, 0, 2 give ppem 8, 9, 12.
                lastPpem = ppemD + lastPpem;
                double ppem = (double) lastPpem;
                group.entries[index] = new VdmxCodec.VdmxEntry();
                group.entries[index].ppem = lastPpem;
                // The prediction is the rounded ratio*ppem/2048 plus the coded delta. For example,
                // ratio 1800 at ppem 12 gives (21600+1024)/2048 = 11.05, truncated to 11.
                group.entries[index].yMax = (short) ((int) (((double) xStartRatio * ppem + 1024.0D) / 2048.0D) + yMaxD);
                // The negation applies before the division, and the int cast truncates toward
                // zero. For example, ratio 500 at ppem 12 gives -7024/2048 = -3.43, which becomes
                // -3.
                group.entries[index].yMin = (short) ((int) (-((double) xEndRatio * ppem + 1024.0D) / 2048.0D) + yMinD);
                // startSize comes from the first entry and endSize from the last. Both are
                // truncated to a byte.
                if (index == 0) {
                    group.startSize = (byte) lastPpem;
                }

                group.endSize = (byte) lastPpem;
                ++lastPpem;
            }

            reader.setPosition(bitReader.getPosition());
        }

        // Input left over or overrun throws, and this is checked before the version.
        if (reader.getPosition() != (long) data.length) {
            throw new InvalidOperationException("Incorrect length of 'VDMX' table");
        } else if ((version & '\uffff') == 0 || (version & '\uffff') == 1) {
            // The size is 6 header bytes, 4 per group header, 2 per offset, 4 per ratio and 6 per
            // entry. One ratio and one group of 3 entries give 6+4+2+4+4+18 = 38.
            int newLength = 6 + bytesCount * 4 + offset_table.length * 2 + numRatios * 4;

            int outPos;
            int i;
            for (outPos = 0; outPos < bytesCount; ++outPos) {
                newLength += SystemArray.asVector(groups[outPos].entries).getLength() * 6;
            }

            byte[] outPoss = new byte[newLength];
            Type1Writer wr = new Type1Writer(outPoss);
            wr.writeUShort(version);
            wr.writeUShort(bytesCount);
            wr.writeUShort(numRatios);

            VdmxCodec.VdmxGroup group;
            for (i = 0; i < numRatios; ++i) {
                VdmxCodec.VdmxRatio ratio = ratios[i].copy();
                wr.writeByte(ratio.bCharSet);
                wr.writeByte(ratio.xRatio);
                wr.writeByte(ratio.yStartRatio);
                wr.writeByte(ratio.yEndRatio);
            }

            for (i = 0; i < numRatios; ++i) {
                wr.writeUShort(offset_table[i]);
            }

            for (i = 0; i < bytesCount; ++i) {
                group = groups[i];
                wr.writeUShort(group.entryCount);
                wr.writeByte(group.startSize);
                wr.writeByte(group.endSize);

                for (outPos = 0; outPos < SystemArray.asVector(group.entries).getLength(); ++outPos) {
                    VdmxCodec.VdmxEntry entry = group.entries[outPos].copy();
                    wr.writeUShort(entry.ppem);
                    wr.writeShort(entry.yMax);
                    wr.writeShort(entry.yMin);
                }
            }

            outPos = wr.getPosition();
            // The writer must end exactly at the precomputed length.
            Assert.checkWithMessage(outPos == outPoss.length, "Incorrect length of output data in \'VDMX\' decoder");
            return outPoss;
        } else {
            throw new ArgumentOutOfRangeException("Version of \'VDMX\' table is incorrect");
        }
    }

    /**
     * Decoded size record. copy, clone and duplicate each return a new instance with the same
     * three fields, and equals compares those fields.
     */
    static final class VdmxEntry extends ItemSet<VdmxCodec.VdmxEntry> {
        public int ppem;
        public short yMax;
        public short yMin;

        public VdmxEntry() {
        }

        private void copyInto(VdmxCodec.VdmxEntry dest) {
            dest.ppem = this.ppem;
            dest.yMax = this.yMax;
            dest.yMin = this.yMin;
        }

        public final VdmxCodec.VdmxEntry copy() {
            VdmxCodec.VdmxEntry ret = new VdmxCodec.VdmxEntry();
            this.copyInto(ret);
            return ret;
        }

        @Override
        public final Object clone() {
            return this.copy();
        }

        @Override
        public final boolean equals(Object obj) {
            if (TypeHelper.referenceEquals((Object) null, obj)) {
                return false;
            } else if (TypeHelper.referenceEquals(this, obj)) {
                return true;
            } else if (!(obj instanceof VdmxCodec.VdmxEntry)) {
                return false;
            } else {
                VdmxCodec.VdmxEntry cmp = (VdmxCodec.VdmxEntry) obj;
                return cmp.ppem == this.ppem && cmp.yMax == this.yMax && cmp.yMin == this.yMin;
            }
        }

        @Override
        public final Object duplicate() {
            return this.copy();
        }
    }

    /**
     * Decoded group. The private constructor means only VdmxCodec creates these.
     */
    static final class VdmxGroup {
        public int entryCount;
        public byte startSize;
        public byte endSize;
        public VdmxCodec.VdmxEntry[] entries;

        private VdmxGroup() {
        }
    }

    /**
     * Ratio record, carried through unchanged. copy, clone and duplicate each return a new
     * field-for-field instance, and equals compares all four bytes.
     */
    static final class VdmxRatio extends ItemSet<VdmxCodec.VdmxRatio> {
        public byte bCharSet;
        public byte xRatio;
        public byte yStartRatio;
        public byte yEndRatio;

        public VdmxRatio() {
        }

        private void copyInto(VdmxCodec.VdmxRatio dest) {
            dest.bCharSet = this.bCharSet;
            dest.xRatio = this.xRatio;
            dest.yStartRatio = this.yStartRatio;
            dest.yEndRatio = this.yEndRatio;
        }

        public final VdmxCodec.VdmxRatio copy() {
            VdmxCodec.VdmxRatio ret = new VdmxCodec.VdmxRatio();
            this.copyInto(ret);
            return ret;
        }

        @Override
        public final Object clone() {
            return this.copy();
        }

        @Override
        public final boolean equals(Object obj) {
            if (TypeHelper.referenceEquals((Object) null, obj)) {
                return false;
            } else if (TypeHelper.referenceEquals(this, obj)) {
                return true;
            } else if (!(obj instanceof VdmxCodec.VdmxRatio)) {
                return false;
            } else {
                VdmxCodec.VdmxRatio cmp = (VdmxCodec.VdmxRatio) obj;
                return cmp.bCharSet == this.bCharSet && cmp.xRatio == this.xRatio && cmp.yStartRatio == this.yStartRatio && cmp.yEndRatio == this.yEndRatio;
            }
        }

        @Override
        public final Object duplicate() {
            return this.copy();
        }
    }
}
