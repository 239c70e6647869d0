package app.geom;

import app.graphics.geom.GlyphPath;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.RectangularShape;

/**
 * Conversions between the tree's path types and plain java.awt.geom shapes.
 */
public final class ShapeConverter {
    private ShapeConverter() {
    }

    /**
     * A java.awt.geom path or rectangular shape is returned as it is; any other shape (such as a
     * PathBuilder) is copied into a Path2D with the same winding rule and segments.
     */
    public static Shape toShape(Shape shape) {
        if (shape == null || shape instanceof Path2D || shape instanceof RectangularShape) {
            return shape;
        }
        return new Path2D.Float(shape);
    }

    public static Shape toShape(GlyphPath path) {
        return toShape(path.getPath());
    }

    public static GlyphPath toGlyphPath(Shape shape) {
        return GlyphPath.fromShape(shape);
    }
}
