/*
 * Holds three float arrays, an array of segments and a byte payload, and moves them to and from a
 * stream in one fixed binary layout. writeTo emits x, y, z, the segments and the payload in that
 * order, each prefixed by an int32 count, and readFrom consumes them in exactly that order. The
 * nested builder gathers values one addSegment call at a time and appends one control byte per
 * call, recording which values that call added; build turns its lists into a new instance.
 */
package app.chart.model;

import app.collections.primitive.ByteList;
import app.collections.primitive.FloatList;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.io.streams.AsyncStream;
import app.mapping.GenericList;

public class ShapeData {

    private float[] xValues;

    private float[] yValues;

    private float[] zValues;

    private ShapeSegment[] segments;

    private byte[] payload;

    public ShapeData() {
    }

    /**
     * Each builder list becomes an array here, and the builder's flag bytes become the payload.
     */
    private ShapeData(final ShapeDataBuilder cache) {
        this.xValues = cache.getXBuilder().toArray();
        this.yValues = cache.getYBuilder().toArray();
        this.zValues = cache.getZBuilder().toArray();
        this.segments = cache.getSegments().toArray(new ShapeSegment[0]);
        this.payload = cache.getFlagsBuilder().toArray();
    }

    /**
     * Throws IllegalArgumentException for a negative count; zero is accepted and means an empty
     * section.
     */
    private static int readCount(final BinaryReader reader) {
        final int count = reader.readInt32();

        if (count < 0) {
            throw new IllegalArgumentException("Invalid element count: " + count);
        }

        return count;
    }

    /**
     * Slot 0 of the holder acts as an out parameter and is cleared first, so a count of 0 leaves
     * null there whatever it held before. A count of 3 reads three singles and stores a
     * three-element array.
     */
    private static void readFloats(final float[][] fitOutResult, final BinaryReader reader) {
        fitOutResult[0] = null;

        final int probNum = readCount(reader);

        if (probNum == 0) {
            return;
        }

        final FloatList values = new FloatList();

        for (int n = 0; n < probNum; n++) {
            values.add(reader.readSingle());
        }

        fitOutResult[0] = values.toArray();

    }

    /**
     * A null array is written as count 0, which readFloats turns back into null, so an empty array
     * also reads back as null.
     */
    private static void writeFloats(final float[] we, final BinaryWriter writer) {
        if (we != null) {
            writer.writeInt32(we.length);

            for (final float w : we) {
                writer.writeFloat(w);
            }

        } else {
            writer.writeInt32(0);
        }
    }

    public void writeTo(final AsyncStream output) {
        final BinaryWriter writer = new BinaryWriter(output);

        writeFloats(
            this.xValues,
            writer
        );

        writeFloats(
            this.yValues,
            writer
        );

        writeFloats(
            this.zValues,
            writer
        );

        // Each segment is three int32 values in the order scaleX, scaleY, kind, which readFrom
        // reads back in the same order.
        if (this.segments != null) {
            writer.writeInt32(this.segments.length);

            for (final ShapeSegment ele : this.segments) {
                writer.writeInt32(ele.getScaleX());

                writer.writeInt32(ele.getScaleY());

                writer.writeInt32(ele.getKind());

            }

        } else {
            writer.writeInt32(0);
        }

        // The length goes before the raw bytes; a null payload is written as length 0.
        if (this.payload != null) {
            writer.writeInt32(this.payload.length);

            writer.writeBytes(this.payload);

        } else {
            writer.writeInt32(0);
        }

    }

    public void readFrom(
        final AsyncStream input

    ) {
        final BinaryReader reader = new BinaryReader(input);

        // A one-slot holder lets readFloats hand back its array, and the field is reassigned from
        // the slot afterwards.
        final float[][] dimChildren = new float[1][];

        dimChildren[0] = this.xValues;

        readFloats(
            dimChildren,
            reader
        );

        this.xValues = dimChildren[0];

        final float[][] result = new float[][] {
            this.yValues,
        };

        readFloats(
            result,
            reader
        );

        this.yValues = result[0];

        final float[][] resultOut = new float[][] { this.zValues
        };

        readFloats(
            resultOut,
            reader
        );

        this.zValues = resultOut[0];

        // Unlike the float sections, a segment count of 0 leaves the current segments field as it
        // was instead of setting it to null; the payload count below behaves the same way.
        final int fitOutput = readCount(reader);

        if (fitOutput != 0) {
            final GenericList<ShapeSegment> readSegments = new GenericList<ShapeSegment>();

            for (int b = 0; b < fitOutput; b++) {
                final ShapeSegment fieldAggregator = new ShapeSegment();

                fieldAggregator.setScaleX(reader.readInt32());

                fieldAggregator.setScaleY(reader.readInt32());

                fieldAggregator.setKind(reader.readInt32());

                readSegments.add(fieldAggregator);

            }

            this.segments = readSegments.toArray(new ShapeSegment[0]);

        }

        final int fit2Output = readCount(reader);

        if (fit2Output != 0) {
            final ByteList bytes = new ByteList();

            // Bytes are read in chunks of at most 8192, so a count of 20000 reads 8192, 8192 and
            // then 3616. A null or empty chunk ends the loop early, which leaves a payload shorter
            // than the count rather than raising an error.
            int remaining = fit2Output;

            while (remaining > 0) {
                final byte[] chunk = reader.readBytes(Math.min(remaining, 8192));

                if (chunk == null || chunk.length == 0) {
                    break;
                }

                for (final byte value : chunk) {
                    bytes.appendByte(value);
                }

                remaining -= chunk.length;
            }

            this.payload = bytes.toArray();
        }

    }

    /**
     * True only while no payload array is set; readFrom with a payload count of 0 doesn't change
     * this.
     */
    public boolean isEmptyPayload() {
        return this.payload == null;
    }

    /**
     * One segment record: two integer scales that start at 1 and a kind that starts at 0.
     */
    public static class ShapeSegment {

        private int kind;

        private int scaleX = 1;

        private int scaleY = 1;

        public int getScaleY() {
            return this.scaleY;
        }

        public int getScaleX() {
            return this.scaleX;
        }

        public void setScaleX(final int point) {
            this.scaleX = point;
        }

        public int getKind() {
            return this.kind;
        }

        public void setScaleY(final int sillyClass) {
            this.scaleY = sillyClass;
        }

        public void setKind(final int kind) {
            this.kind = kind;
        }

    }

    /**
     * Each addSegment call adds to the float lists and the segment list only the values it was
     * given, and always appends exactly one control byte.
     */
    public static class ShapeDataBuilder {

        private FloatList xBuilder = new FloatList();

        private FloatList yBuilder = new FloatList();

        private FloatList zBuilder = new FloatList();

        private GenericList<ShapeSegment> segments = new GenericList<ShapeSegment>();

        private ByteList flagsBuilder = new ByteList();

        public FloatList getXBuilder() {
            return this.xBuilder;
        }

        public GenericList<ShapeSegment> getSegments() {
            return this.segments;
        }

        public void addSegment(
            final ShapeSegment segment,
            final float x,
            final float y,
            final float z
        ) {
            // Control bits are 1 for x, 2 for y, 4 for z and 8 for a segment. With x=2, y=0, z=-1
            // and a segment, the byte is 1+4+8 = 13, and 2 and -1 go to the x and z lists. x is
            // recorded only when positive; y and z are recorded when non-zero.
            byte control = 0;

            if (x > 0){
                control += 1;

                this.xBuilder.add(x);
            }

            if (y != 0) {
                control += 2;

                this.yBuilder.add(y);
            }

            if (z != 0) {
                control += 4;

                this.zBuilder.add(z);
            }

            if (segment != null){
                control += 8;

                this.segments.add(segment);
            }

            this.flagsBuilder.appendByte(control);
        }

        public FloatList getZBuilder() {
            return this.zBuilder;
        }

        public FloatList getYBuilder() {
            return this.yBuilder;
        }

        /**
         * Every call creates a new ShapeData from the lists as they stand at that moment.
         */
        public ShapeData build() {
            return new ShapeData(this);
        }

        public ByteList getFlagsBuilder() {
            return this.flagsBuilder;
        }

    }

}
