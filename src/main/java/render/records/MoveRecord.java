package render.records;

import app.errors.ParseError;

final class MoveRecord extends PointRecord3 {

    /**
     * Record 0x0220 moves the clip region by the stored x, y.
     */
    @Override
    public final void apply(RenderContext writer, WmfImage wmf, int recordIdx) throws ParseError {
        writer.offsetClip(this.point.x, this.point.y);
        super.apply(writer, wmf, recordIdx);
    }

    @Override
    public final short getFunction() {
        return 0x0220;
    }
}
