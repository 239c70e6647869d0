/*
 * Mutable integer rectangle stored as an origin (posX, posY) plus width and height, with right and
 * bottom edges derived as origin plus extent. The min-edge setters move the origin while keeping
 * the opposite edge fixed, and the max-edge setters change only the extent. Static helpers such as
 * union, intersection, fromCorners and fromRectangle build new instances. Where a result would be
 * empty they hand out copies of the shared EMPTY instance, so callers never mutate it. copyTo is
 * the single field-copy path behind copy, accept, cloneValue and the alias methods.
 */
package lib.common.geometry;

import app.arrays.dynamic.Strings;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.dex.util.access.ValueBase;
import flags.Marker;

@Marker
public class IntRectangle extends ValueBase<IntRectangle>
{

    /**
     * All four fields start at zero, matching empty().
     */
    public IntRectangle() {}
    
    public IntRectangle(int x, int y, int width, int height)
    {
        this.posX = x;
        this.posY = y;
        this.width = width;
        this.height = height;
    }
    
    public IntRectangle(Point2 position, Size size)
    {
        this.posX = position.getX();
        this.posY = position.getY();
        this.width = size.getWidth();
        this.height = size.getHeight();
    }
 
    public final void setHeight(int height)
    {
        this.height = height;
    }
    
    public final void setX(int x)
    {
        this.posX = x;
    }
    
    /**
     * Flips a negative extent so the origin becomes the smaller edge while the covered span stays
     * the same; e.g. x=10, width=-4 becomes x=6, width=4.
     */
    public final void normalize()
    {
        if (this.width < 0)
        {
            this.posX += this.width;
            this.width = -this.width;
        }
        
        if (this.height < 0)
        {
            this.posY += this.height;
            this.height = -this.height;
        }
    }
    
    public final int getMinY()
    {
        return this.posY;
    }
    
    public final int getMaxX()
    {
        return this.posX + this.width;
    }
    
    public final void setMaxX(int maxX)
    {
        // Reduces to maxX - posX, so only the right edge moves; e.g. posX=3, width=5 (right 8),
        // setMaxX(12) gives 12-8+5 = 9.
        this.width = maxX - this.getMaxX() + this.width;
    }
    
    public final void setLocation(Point2 p)
    {
        this.posX = p.getX();
        this.posY = p.getY();
    }

    public final int getX()
    {
        return this.posX;
    }
    
    /**
     * Fills a fresh default instance through copyTo, so later changes to either rectangle do not
     * affect the other.
     */
    public final IntRectangle copy()
    {
        IntRectangle target = new IntRectangle();
        this.copyTo(target);
        return target;
    }

    /**
     * A copy of this rectangle, the form the record codecs store and write.
     */
    public final IntRectangle toRect()
    {
        return this.copy();
    }

    public final IntRectangle toRectangle()
    {
        return this.copy();
    }
    
    public final void setSize(Size s)
    {
        this.width = s.getWidth();
        this.height = s.getHeight();
    }

    public final void copyTo(IntRectangle target)
    {
        target.height = this.height;
        target.width = this.width;
        target.posX = this.posX;
        target.posY = this.posY;
    }

    public final int getMinX()
    {
        return this.posX;
    }
    
    public final int getMaxY()
    {
        return this.posY + this.height;
    }

    public final void translate(Point2 offset)
    {
        this.offset(offset.getX(), offset.getY());
    }
    
    /**
     * Strict comparisons mean rectangles that only share an edge do not intersect; e.g. (0,0,5,5)
     * and (5,0,5,5) fail on 5 < 5.
     */
    public final boolean intersects(IntRectangle other)
    {
        return other.posX < this.posX + this.width
                && this.posX < other.posX + other.width
                && other.posY < this.posY + this.height
                && this.posY < other.posY + other.height;
    }

    public final void setMaxY(int maxY)
    {
        // Reduces to maxY - posY, keeping the top edge fixed.
        this.height = maxY - this.getMaxY() + this.height;
    }
    
    public final void offset(int dx, int dy)
    {
        this.posX += dx;
        this.posY += dy;
    }
    
    public final void intersectWith(final IntRectangle other)
    {
        // The overlap is computed into a separate instance and then copied in; with no overlap,
        // all four fields become zero.
        IntRectangle r = IntRectangle.intersection(other, this);
        this.posX = r.posX;
        this.posY = r.posY;
        this.width = r.width;
        this.height = r.height;
    }
            
    public final void setY(int y)
    {
        this.posY = y;
    }

    public final boolean isEmpty()
    {
        // All four fields must be zero, so a zero-size rectangle at a non-zero origin is not
        // empty.
        return this.height == 0 && this.width == 0 && this.posX == 0 && this.posY == 0;
    }

    public final int getWidth()
    {
        return this.width;
    }

    public final void setWidth(int width)
    {
        this.width = width;
    }

    public final int getHeight()
    {
        return this.height;
    }

    public final void setMinY(int minY)
    {
        // Keeps the bottom edge fixed; e.g. posY=2, height=6 (bottom 8), setMinY(5) gives height 3
        // and posY 5.
        this.height = this.height + this.posY - minY;
        this.posY = minY;
    }

    public final int getY()
    {
        return this.posY;
    }
    
    public final Point2 getLocation()
    {
        return new Point2(this.posX, this.posY);
    }  
    
    @Override
    public boolean equals(Object other)
    {
        if (!TypeUtil.isInstance(other, IntRectangle.class))
        {
            return false;
        }
        IntRectangle rect = TypeUtil.castTo(other, IntRectangle.class);
        // Compares the same four fields as sameBounds, but rejects objects that are not
        // IntRectangle instead of dereferencing them.
        return rect.posX == this.posX
                && rect.posY == this.posY
                && rect.width == this.width
                && rect.height == this.height;
    }

    @Override
    public int hashCode()
    {
        // Each field after posY is shifted in both directions by a different amount and ORed
        // before XORing, so swapped fields such as width and height usually hash differently.
        // Equal rectangles still hash alike.
        return this.posX ^ (this.posY >> 19 | this.posY << 13) ^ (this.width >> 6 | this.width << 26) ^ (this.height >> 25 | this.height << 7);
    }

    @Override
    public String toString()
    {
        return Strings.format(
                CultureInfo.getInvariant(),
                "{{X={0}, Y={1}, Width={2}, Height={3}}}",
                this.posX, this.posY, this.width, this.height);
    }
    
    public final void setMinX(int minX)
    {
        // Keeps the right edge fixed; e.g. posX=1, width=4 (right 5), setMinX(3) gives width 2 and
        // posX 3.
        this.width = this.width + this.posX - minX;
        this.posX = minX;
    }

    public final boolean hasArea()
    {
        // Requires positive extents and at least one far edge above zero; e.g. (-10,-10,5,5) has
        // positive size but returns false because -5 > 0 fails for both axes.
        return this.height > 0 && this.width > 0 && (this.posX + this.width > 0 || this.posY + this.height > 0);
    }
    
    public final Size getSize()
    {
        return new Size(this.width, this.height);
    }
    
    public final boolean contains(int x, int y)
    {
        // Half-open test: left and top are inclusive, right and bottom exclusive; (0,0,5,5)
        // contains (0,0) but not (5,0).
        return this.posX <= x && x < this.posX + this.width && this.posY <= y && y < this.posY + this.height;
    }
    
    public static IntRectangle union(IntRectangle a, IntRectangle b)
    {
        // Bounding box of both, including any gap between them; e.g. (0,0,2,2) and (5,5,1,1) give
        // (0,0,6,6). An all-zero rectangle is not skipped, so it stretches the result to the
        // origin.
        int x1 = Maths.minInt(a.posX, b.posX);
        int x2 = Maths.maxInt(a.posX + a.width, b.posX + b.width);
        int y1 = Maths.minInt(a.posY, b.posY);
        int y2 = Maths.maxInt(a.posY + a.height, b.posY + b.height);
        return new IntRectangle(x1, y1, x2 - x1, y2 - y1);
    }
     
    public static IntRectangle empty()
    {
        // Returns a copy so callers that mutate the result cannot change the shared EMPTY.
        return IntRectangle.EMPTY.copy();
    }
    
    public static boolean sameBounds(IntRectangle a, IntRectangle b)
    {
        return a.posX == b.posX && a.posY == b.posY && a.width == b.width && a.height == b.height;
    }
        
    public static IntRectangle intersection(IntRectangle a, IntRectangle b)
    {
        // Overlap of both boxes. The >= test lets touching edges yield a zero-extent rectangle
        // rather than EMPTY; e.g. (0,0,5,5) and (5,0,5,5) give (5,0,0,5), while (0,0,2,2) and
        // (5,5,1,1) give x1=5 > x2=2 and fall to EMPTY.
        int x1 = Maths.maxInt(a.posX, b.posX);
        int x2 = Maths.minInt(a.posX + a.width, b.posX + b.width);
        int y1 = Maths.maxInt(a.posY, b.posY);
        int y2 = Maths.minInt(a.posY + a.height, b.posY + b.height);

        if (x2 >= x1 && y2 >= y1) 
        {
            return new IntRectangle(x1, y1, x2 - x1, y2 - y1);
        }
        return IntRectangle.EMPTY.copy();
    }
    
     public static boolean notEqual(IntRectangle a, IntRectangle b)
     {
         return !IntRectangle.sameBounds(a, b);
     }
     
     public static IntRectangle fromRectangle(FloatRectangle rect)
     {
         // Each component is rounded half-even on its own, so width is not recomputed from rounded
         // edges; e.g. left 0.5 becomes 0 and width 2.5 becomes 2.
         return new IntRectangle(
                 TypeUtil.toInt(Maths.roundHalfEven(rect.getLeft())),
                 TypeUtil.toInt(Maths.roundHalfEven(rect.getTop())),
                 TypeUtil.toInt(Maths.roundHalfEven(rect.getWidth())),
                 TypeUtil.toInt(Maths.roundHalfEven(rect.getHeight())));
     }
     
     public static IntRectangle fromCorners(int left, int top, int right, int bottom)
     {
         // Right and bottom act as exclusive edges; e.g. (1,2,4,6) gives width 3 and height 4.
         return new IntRectangle(left, top, right - left, bottom - top);
     }
     
    private int posX;
    private int posY;
    private int width;
    private int height;
    /**
     * All-zero instance built by the default constructor; the methods shown hand it out only as
     * copies.
     */
    private static final IntRectangle EMPTY = new IntRectangle();

    // Copies this rectangle's bounds into the given instance.
    @Override
    public void accept(Object target)
    {
        // The cast throws ClassCastException when target is not an IntRectangle.
        this.copyTo((IntRectangle) target);
    }
    
    @Override
    public Object cloneValue()
    {
        // Returns an independent copy rather than this instance.
        return this.copy();
    }

    public final int getLeft()
    {
        return this.getX();
    }

    public final int getTop()
    {
        return this.getY();
    }

    public final int getRight()
    {
        return this.getMaxX();
    }

    public final int getBottom()
    {
        return this.getMaxY();
    }

    public final IntRectangle duplicate()
    {
        return this.copy();
    }

    public final void CopyTo(IntRectangle target)
    {
        this.copyTo(target);
    }

    public static IntRectangle getEmpty()
    {
        return empty();
    }

    public static IntRectangle intersect(IntRectangle a, IntRectangle b)
    {
        return intersection(a, b);
    }
}
