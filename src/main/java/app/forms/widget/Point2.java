/*
 * An immutable 2-D point whose equality allows a small tolerance on both coordinates.
 */
package app.forms.widget;

import app.array.ByteMath;
import app.array.StringUtil;
import app.collect.ObjectUtil;

public final class Point2 {
    private double xCoord;
    private double yCoord;

    public Point2(double x, double y) {
        xCoord = x;
        yCoord = y;
    }

    public final double getXCoord() {
        return xCoord;
    }

    public final double getYCoord() {
        return yCoord;
    }

    @Override
    public final boolean equals(Object obj) {
        // A Point2 is equal when both coordinates differ by less than 0.0001, so (1, 2) equals
        // (1.00005, 2); any other object falls back to Object.equals.
        Point2 pt = ObjectUtil.cast(obj, Point2.class);
        if (pt != null) {
            return ByteMath.abs(pt.getXCoord() - getXCoord()) < 0.0001 &&
                    ByteMath.abs(pt.getYCoord() - getYCoord()) < 0.0001;
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public final String toString() {
        return StringUtil.format("( {0}, {1} )", xCoord, yCoord);
    }
}
