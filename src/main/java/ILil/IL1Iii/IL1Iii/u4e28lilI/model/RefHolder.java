package ILil.IL1Iii.IL1Iii.u4e28lilI.model;

import app.core.drawing.format.geometry.Point2;

public class RefHolder extends BaseValue {
    private Point2 point = new Point2();

    public RefHolder() {
    }

    /**
     * Both directions call copy(), so a null argument throws before the field changes.
     */
    public final void setPoint(final Point2 p) {
        this.point = p.copy();
    }

    public final Point2 getPoint() {
        return this.point.copy();
    }
}
