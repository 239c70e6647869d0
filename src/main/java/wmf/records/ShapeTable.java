/*
 * Reads an integer value and a counted array of FrameFlags from a metafile record, and reports tag
 * 10 as a ChunkHandler.
 */
package wmf.records;

final
class ShapeTable
implements ChunkHandler {

    private FrameFlags[]
    frames;

    private int
    value;

    @Override
    public final
    void setValue
    (
        int
        value
    ){
        this.value = value;
    }

    final
    void read
    (
        MetafileRecordReader
        reader
    ){
        // Order: a 32-bit value, a skipped 16-bit field, a 16-bit count, then count 32-bit words;
        // a negative count makes the array allocation throw.
        this.value = reader.readInt32();
        reader.readInt16();
        short count = reader.readInt16();
        this.frames = new FrameFlags[count];
        for ( int index=0; index < count; index++) {
            this.frames[index] = new FrameFlags(reader.readInt32());
        }
    }

    @Override
    public final
    int getTag() {
        return 10;
    }

    @Override
    public final
    int getValue() {
        return this.value;
    }

}
