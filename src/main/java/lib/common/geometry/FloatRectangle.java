/*
 * A mutable float rectangle stored as origin x, y plus width and height, with the right and bottom
 * edges derived as x + width and y + height. Factories build it from corners, from two points in
 * any order or from an integer rectangle, and static union and intersection combine two rectangles
 * into a new one. Copying goes through copyTo, which copy, accept, cloneInto and get6 all reach,
 * so a shared template such as EMPTY can be handed out as fresh instances.
 */
package lib.common.geometry;

import app.arrays.dynamic.Strings;
import flags.Marker;
import app.dex.util.access.ValueBase;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.core.base.lib.system.runtime.globalization.CultureInfo;

@Marker
public class FloatRectangle extends ValueBase<FloatRectangle>
{
    /**
     * Shared template with zero bounds; callers only ever get copies, so setters on a result
     * cannot change it.
     */
    private static final FloatRectangle EMPTY = new FloatRectangle();

    public static FloatRectangle empty()
    {
        return EMPTY.copy();
    }

    private float x;
    private float y;
    private float width;
    private float height;

    public static FloatRectangle fromCorners(float left, float top, float right, float bottom)
    {
        // Width and height are differences of the edges, e.g. corners (10, 20, 30, 50) give width
        // 20 and height 30; edges passed in reverse order give negative sizes, which isEmpty
        // reports as empty.
        return new FloatRectangle(left, top, right - left, bottom - top);
    }

    public FloatRectangle()
    {
        this.x = 0;
        this.y = 0;
        this.width = 0;
        this.height = 0;
    }

    public FloatRectangle(float x, float y, float width, float height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public FloatRectangle(Point3 location, SizeF size)
    {
        this.x = location.getX();
        this.y = location.getY();
        this.width = size.getWidth();
        this.height = size.getHeight();
    }

    public final Point3 getLocation()
    {
        return new Point3(x, y);
    }

    public final void setWidth(float width)
    {
        this.width = width;
    }

    public final void setSize(SizeF size)
    {
        this.width = size.getWidth();
        this.height = size.getHeight();
    }

    public final float getY()
    {
        return y;
    }

    public final void setLocation(Point3 location)
    {
        this.x = location.getX();
        this.y = location.getY();
    }

    public final float getMaxX()
    {
        return x + width;
    }

    public final FloatRectangle copy()
    {
        FloatRectangle result = new FloatRectangle();
        copyTo(result);
        return result;
    }

    public final void setHeight(float height)
    {
        this.height = height;
    }

    public final boolean isEmpty()
    {
        // Empty unless both width and height are strictly positive, so a zero or negative size on
        // either axis counts as empty.
        if (width > 0)
        {
            return height <= 0;
        }
        else
        {
            return true;
        }
    }

    public final float getHeight()
    {
        return height;
    }

    public final void setMaxX(float right)
    {
        // Moves only the right edge: x stays and width takes the difference, e.g. x 10, width 5,
        // then setMaxX(20) adds 5 to give width 10.
        width += (right - getMaxX());
    }

    public final void copyTo(FloatRectangle rect)
    {
        rect.height = height;
        rect.width = width;
        rect.x = x;
        rect.y = y;
    }

    public static FloatRectangle union(FloatRectangle left, FloatRectangle right)
    {
        // No emptiness check is made first, so a zero-size or negative-size input still stretches
        // the result.
        float minX = Maths.minFloat(left.x, right.x);
        float maxX = Maths.maxFloat(left.x + left.width, right.x + right.width);
        float minY = Maths.minFloat(left.y, right.y);
        float maxY = Maths.maxFloat(left.y + left.height, right.y + right.height);
        return new FloatRectangle(minX, minY, maxX - minX, maxY - minY);
    }

    public final boolean contains(FloatRectangle rect)
    {
        // Edges are inclusive here, so a rectangle contains itself and any inner one sharing an
        // edge with it.
        if (x <= rect.x && rect.x + rect.width <= x + width && y <= rect.y && rect.y + rect.height <= y + height)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final void setY(float y)
    {
        this.y = y;
    }

    public final void setX(float x)
    {
        this.x = x;
    }

    public final void setMaxY(float bottom)
    {
        // Vertical counterpart of setMaxX: y stays fixed and height changes by how far the bottom
        // edge moves.
        this.height = this.height + (bottom - getMaxY());
    }

    public final float getTop()
    {
        return y;
    }

    public final float getX()
    {
        return x;
    }

    public final float getLeft()
    {
        return x;
    }

    public final SizeF getSize()
    {
        return new SizeF(width, height);
    }

    @Override
    public Object get6()
    {
        // Hands out a separate copy, so changes to the returned object leave this one unchanged.
        return copy();
    }

    public final boolean contains(float left, float top)
    {
        // Left and top are inclusive, right and bottom exclusive, so with x 0 and width 10, point
        // 0 is inside and 10 is not; zero width or height contains no point.
        if (x <= left && left < x + width && y <= top && top < y + height)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final float getWidth()
    {
        return width;
    }

    public final float getMaxY()
    {
        return y + height;
    }

    public static boolean equalBounds(FloatRectangle left, FloatRectangle right)
    {
        // Exact float comparison of all four fields: NaN never matches, and 0.0 matches -0.0.
        return left.x == right.x && left.y == right.y && left.width == right.width && left.height == right.height;
    }

    @Override
    public boolean equals(Object rhsObj)
    {
        if (!TypeUtil.isInstance(rhsObj, FloatRectangle.class))
        {
            return false;
        }
        FloatRectangle rhs = TypeUtil.cast(rhsObj, FloatRectangle.class);
        return rhs.x == x && rhs.y == y && rhs.width == width && rhs.height == height;
    }

    @Override
    public int hashCode()
    {
        // Each field is cast to long, which drops any fraction, then shifted by its own amounts
        // before all four are XORed and narrowed to int.
        return (int) (((long) x) ^ (((long) y) << 13 | ((long) y) >> 19) ^ (((long) width) << 26 | ((long) width) >> 6) ^ (((long) height) << 7 | ((long) height) >> 25));
    }

    public static FloatRectangle fromRectangle(IntRectangle rect)
    {
        return new FloatRectangle(rect.getMinX(), rect.getMinY(), rect.getWidth(), rect.getHeight());
    }

    public static FloatRectangle fromPoints(Point3 p1, Point3 p2)
    {
        // Taking min and max per axis makes the result independent of point order, e.g. (5, 1) and
        // (2, 4) give x 2, y 1, width 3, height 3.
        float left = Maths.minFloat(p1.getX(), p2.getX());
        float right = Maths.maxFloat(p1.getX(), p2.getX());
        float top = Maths.minFloat(p1.getY(), p2.getY());
        float bottom = Maths.maxFloat(p1.getY(), p2.getY());
        return FloatRectangle.fromCorners(left, top, right, bottom);
    }

    public static FloatRectangle intersection(FloatRectangle rect1, FloatRectangle rect2)
    {
        float minX = Maths.maxFloat(rect1.x, rect2.x);
        float maxX = Maths.minFloat(rect1.x + rect1.width, rect2.x + rect2.width);
        float minY = Maths.maxFloat(rect1.y, rect2.y);
        float maxY = Maths.minFloat(rect1.y + rect1.height, rect2.y + rect2.height);

        // Using >= lets rectangles that only touch give a zero-width or zero-height result instead
        // of EMPTY, e.g. (0,0,10,10) and (10,0,5,5) give (10,0,0,5); disjoint ones get a fresh
        // EMPTY copy.
        if (maxX >= minX && maxY >= minY)
        {
            return new FloatRectangle(minX, minY, maxX - minX, maxY - minY);
        }
        else
        {
            return EMPTY.copy();
        }
    }

    @Override
    public String toString()
    {
        return Strings.format(CultureInfo.get6(), "{{X={0}, Y={1}, Width={2}, Height={3}}}", x, y, width, height);
    }

    // Copies this rectangle's bounds into the given one.
    @Override
    public void accept(Object item)
    {
        // The cast throws ClassCastException when item is of any other type.
        FloatRectangle receiver = (FloatRectangle) item;
        copyTo(receiver);
    }

    /**
     * Copies this rectangle's values into rect, as copyTo does.
     */
    public final void cloneInto(FloatRectangle rect)
    {
        this.copyTo(rect);
    }

    public static FloatRectangle fromIntRectangle(IntRectangle rect)
    {
        // Delegates to fromRectangle, so both factories give the same result.
        return fromRectangle(rect);
    }
}
