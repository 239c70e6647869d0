/*
 * Static helpers that copy geometry values field by field between the lib.common.geometry types
 * and the app.graphics types, scale a stroke and its brush by a matrix, and move path data between
 * ImageWarp and GlyphGroup. Nothing is stored between calls: each converter builds a new result
 * from its argument, while scaleSize and scaleBrush change the objects they are given. Depending
 * on the method, a rectangle is rebuilt either from its corners (left, top, max x, max y) or from
 * its origin and size.
 */
package app.jpeg.convert;

import lib.common.geometry.IntRectangle;

import lib.common.geometry.Point2;
import lib.common.geometry.Point3;
import lib.common.geometry.Size;
import lib.common.geometry.SizeF;
import app.dex.util.access.TypeUtil;
import app.font.format.ShapeRegions;
import imaging.core.internal.drawing.graphics.common.types.Region;
import app.graphics.geometry.ArgumentException2;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.ImageWarp;
import lib.common.geometry.IntRectangle;
import app.graphics.geometry.MutablePoint;
import app.graphics.geometry.PointF;
import app.chart.model.GlyphGroup;
import app.graphics.text.Brush;
import app.graphics.text.Matrix2;
import app.graphics.text.Stroke2;
import app.graphics.text.StyledElement;
import app.emf.plus.path.ResultCollector;

public final class Converters {

    /**
     * Returns its argument unchanged; passInt and keepInt do the same.
     */
    public static int asInt(int x) {
        return x;
    }

    /**
     * Rebuilds the rectangle from its min and max corners rather than from width and height, so
     * the result spans the same corner points.
     */
    public static app.graphics.geometry.IntRectangle toIntRect(IntRectangle x) {
        return app.graphics.geometry.IntRectangle.fromCorners(
                x.getMinX(),
                x.getMinY(),
                x.getMaxX(),
                x.getMaxY()
        );
    }

    /**
     * Passes 0, 1, 2, 4 and 8 through and maps every other input to 0, so 3 or 16 give the same
     * result as 0.
     */
    public static int checkPowerOfTwo(int v) {
        switch (v) {
            case 0b0000_0000: // 0
                return 0;
            case 0b0000_0001: // 1
                return 1;
            case 0b0000_0010: // 2
                return 2;
            case 0b0000_0100: // 4
                return 4;
            case 0b0000_1000: // 8
                return 8;
            default:
                return 0;
        }
    }

    public static Point3 toPoint(PointF x) {
        return new Point3(x.getX(), x.getY());
    }

    /**
     * Wraps the warp's path data in a Region and lets ShapeRegions build the group; extractBuffer
     * goes the other way.
     */
    public static GlyphGroup wrapBuffer(ImageWarp buffer) {
        return ShapeRegions.toShapeBuilder(new Region(buffer.getPathData()));
    }

    /**
     * The width is multiplied by the matrix's scale, so width 2 with scale 1.5 becomes 3; the same
     * matrix then goes to scaleBrush, and a stroke without a brush only has its width changed.
     */
    public static void scaleSize(Stroke2 stroke, Matrix2 matrix) {
        stroke.setWidth(stroke.getWidth() * matrix.getScale());

        if (stroke.getBrush() != null) {
            scaleBrush(stroke.getBrush(), matrix);
        }
    }

    public static FloatRectangle toFloatRect(lib.common.geometry.FloatRectangle rect) {
        return FloatRectangle.fromCorners(
                rect.getLeft(),
                rect.getTop(),
                rect.getMaxX(),
                rect.getMaxY()
        );
    }

    /**
     * Copies origin and size directly, unlike toFloatRect, which goes through the corners;
     * toIntRectangle and toIntList delegate here and also return a FloatRectangle.
     */
    public static FloatRectangle toFloatRectangle(lib.common.geometry.FloatRectangle rect) {
        return new FloatRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public static FloatRectangle toIntRectangle(lib.common.geometry.FloatRectangle rect) {
        return toFloatRectangle(rect);
    }

    public static FloatRectangle toIntList(lib.common.geometry.FloatRectangle rect) {
        return toFloatRectangle(rect);
    }

    /**
     * Only the origin corner and the max corner are mapped; transformPoints changes the array in
     * place before the two mapped points are read back as corners.
     */
    public static FloatRectangle transformRect(IntRectangle rect, Matrix2 matrix) {
        PointF[] p = {
                new PointF(rect.getX(), rect.getY()),
                new PointF(rect.getMaxX(), rect.getMaxY())
        };

        matrix.transformPoints(p);

        return FloatRectangle.fromCorners(p[0].getX(), p[0].getY(), p[1].getX(), p[1].getY());
    }

    public static FloatDimension toFloatDimension(SizeF v) {
        return new FloatDimension(v.getWidth(), v.getHeight());
    }

    public static FloatDimension toIntSize(SizeF v) {
        return toFloatDimension(v);
    }

    public static FloatDimension toSizeF(SizeF v) {
        return toFloatDimension(v);
    }

    /**
     * Brushes that are not StyledElement are left alone. With no style or an identity style, the
     * matrix becomes the style; otherwise it is concatenated onto the existing style object, which
     * changes in place.
     */
    public static void scaleBrush(Brush brush, Matrix2 matrix) {
        StyledElement styled = TypeUtil.tryCast(brush, StyledElement.class);
        if (styled != null) {
            if (styled.getStyle() == null || styled.getStyle().isIdentity()) {
                styled.setStyle(matrix);
            } else {
                styled.getStyle().concat(matrix);
            }
        }
    }

    /**
     * Applies the matrix to the brush's style, as scaleBrush.
     */
    public static void applyTransform(Brush brush, Matrix2 matrix) {
        scaleBrush(brush, matrix);
    }

    /**
     * Converts element by element through the corners, as toFloatRect does; an empty input gives
     * an empty array, and a null element throws a NullPointerException.
     */
    public static FloatRectangle[] toIntRectangleArray(lib.common.geometry.FloatRectangle[] arr) {
        FloatRectangle[] res = new FloatRectangle[arr.length];

        for (int i = 0; i < arr.length; i++) {
            res[i] = FloatRectangle.fromCorners(
                    arr[i].getLeft(),
                    arr[i].getTop(),
                    arr[i].getMaxX(),
                    arr[i].getMaxY()
            );
        }

        return res;
    }

    public static lib.common.geometry.FloatRectangle fromIntRect(FloatRectangle rect) {
        return new lib.common.geometry.FloatRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public static MutablePoint toSize(Point2 point) {
        return new MutablePoint(point.getX(), point.getY());
    }

    public static int passInt(int x) {
        return x;
    }

    public static int keepInt(int x) {
        return x;
    }

    public static ArgumentException2 toIntPoint(Size v) {
        return new ArgumentException2(v.getWidth(), v.getHeight());
    }

    public static SizeF fromSize(FloatDimension floatDimension) {
        return new SizeF(floatDimension.getWidth(), floatDimension.getHeight());
    }

    /**
     * Array form of toPoint, with a result of the same length; fromPointArray converts in the
     * opposite direction.
     */
    public static Point3[] toPointArray(PointF[] points) {
        Point3[] res = new Point3[points.length];

        for (int i = 0; i < points.length; i++) {
            res[i] = new Point3(points[i].getX(), points[i].getY());
        }

        return res;
    }

    public static PointF[] fromPointArray(Point3[] points) {
        PointF[] res = new PointF[points.length];

        for (int i = 0; i < points.length; i++) {
            res[i] = new PointF(points[i].getX(), points[i].getY());
        }

        return res;
    }

    /**
     * A missing or empty group yields null without being visited; otherwise a fresh
     * ResultCollector visits the group and its result is returned.
     */
    public static ImageWarp extractBuffer(GlyphGroup buffer) {
        if (buffer == null || buffer.getCount() <= 0) {
            return null;
        } else {
            ResultCollector collector = new ResultCollector();
            buffer.accept(collector);
            return collector.getResult();
        }
    }

    public static PointF toPointF(Point3 x) {
        return new PointF(x.getX(), x.getY());
    }

    /**
     * Built bit by bit, the result equals v & 0xF: 0x1F gives 0xF, and 0x30 gives 0.
     */
    public static int normalizeFlags(int v) {
        int res = 0;

        // only the four lowest flag bits are kept
        if ((v & 0b0001) == 0b0001) {
            res |= 0b0001;
        }

        if ((v & 0b0010) == 0b0010) {
            res |= 0b0010;
        }

        if ((v & 0b0100) == 0b0100) {
            res |= 0b0100;
        }

        if ((v & 0b1000) == 0b1000) {
            res |= 0b1000;
        }

        return res;
    }
}
