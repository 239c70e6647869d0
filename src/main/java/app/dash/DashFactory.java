package app.dash;

import app.graphics.geometry.PenStroke;
import decor.ArrowDecorator;
import decor.CurvedArrow;
import decor.Decorator;
import decor.NoopEnd;
import decor.PathDecorator;
import decor.TriangleArrow;
import lib.common.internal.pathalignment.Deformation;

/**
 * Picks the decorator drawn at both ends of each dash from the pen's dash cap: flat (0) draws
 * nothing, round (2) and triangle (3) draw their shapes, sized by half the pen width and the pen
 * transform when that transform is not the identity, as the line caps are.
 */
public final class DashFactory {
    private DashFactory() {
    }

    public static Decorator create(PenStroke pen, Deformation stroker) {
        boolean sized = !pen.getTransform().isIdentity();
        switch (pen.getDashCap()) {
            case 2:
                return sized ? new ArrowDecorator(pen.getWidth() / 2.0F, pen.getTransform().getTransform()) : new CurvedArrow();
            case 3:
                return sized ? new PathDecorator(pen.getWidth() / 2.0F, pen.getTransform().getTransform()) : new TriangleArrow();
            default:
                return new NoopEnd();
        }
    }
}
