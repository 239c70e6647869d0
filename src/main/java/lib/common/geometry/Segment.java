package lib.common.geometry;

import lombok.Getter;
import lombok.Setter;

@flags.Marker
public class Segment {

    @Getter
    private int index;

    /**
     * 线段的起点
     */
    @Getter
    private Path start;

    /**
     * 线段的尾点
     */
    @Getter
    private Path end;

    /**
     * 线段的类型
     */
    @Getter
    private int kind;

    /**
     * 线段的长度
     */
    @Getter
    private float length;

    @Getter
    @Setter
    private float offset;

    /**
     * Index and offset are not set here; both stay 0 until setIndex or setOffset is called.
     */
    public Segment(Path start, Path end, int kind, float length) {
        this.start = start;
        this.end = end;
        this.kind = kind;
        this.length = length;
    }

    public final void setIndex(int value) {
        this.index = value;
    }

    public final int getIndex() {
        return this.index;
    }

    public final Path getStart() {
        return this.start;
    }

    public final Path getEnd() {
        return this.end;
    }

    public final int getKind() {
        return this.kind;
    }

    public final float getLength() {
        return this.length;
    }

    public final float getOffset() {
        return this.offset;
    }

    public final void setOffset(float value) {
        this.offset = value;
    }

    // Read as an arrow cap: the start is the fill path, the end the stroke path, the kind the
    // base cap and the length the base inset.

    public final Path getShape() {
        return this.getStart();
    }

    public final Path getPath() {
        return this.getEnd();
    }

    public final int getWidth() {
        return this.getKind();
    }

    public final float getHeight() {
        return this.getLength();
    }
}
