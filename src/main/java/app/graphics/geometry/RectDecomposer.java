package app.graphics.geometry;

import app.graphics.geometry.ArgumentException2;

import app.exceptions.ArgumentRangeException;
import app.geom.PathBuilder;
import app.dex.util.access.ValueHolder;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

/**
 * Decomposes a Region into Rectangles.
 */
class RectDecomposer
{
    //region Public Static Methods

    /**
     * Decomposes a Region Object into an Array of FloatRectangle Structures.
     *
     * @param region The Region.
     * @return The Rectangles.
     */
    protected static FloatRectangle[] split(ImageWarp region)
    {
        ValueHolder<Integer> count = new ValueHolder<>(0);

        if (region == null)
            return new FloatRectangle[0];

        Rectangle2D bounds = region.getBounds();

        if (region.matchesBounds(bounds))
            return new FloatRectangle[]
                    {
                            new FloatRectangle(
                                    (float) bounds.getX(),
                                    (float) bounds.getY(),
                                    (float) bounds.getWidth(),
                                    (float) bounds.getHeight())
                    };

        if (count.value == null)
            throw new ArgumentRangeException("count or region");

        PathBuilder path = new PathBuilder();
        path.addPathData(region.getPathData());
        // First pass only counts runs; regions whose scan buffer would be too large count as 0.
        count.value = (IntBounds.isSizeAllowed(path))
                ? fillRects(new IntBounds(region.copyRegion()), null, -1)
                : 0;

        if (count.value == 0)
        {
            // With no runs, the whole bounds are returned if at least 1x1 of it lies at
            // non-negative coordinates, e.g. x=-3 with width 5 leaves 2 visible.
            Rectangle2D bounds2 = region.getBounds();
            double width = bounds2.getWidth();
            double height = bounds2.getHeight();
            double visibleWidth = ((bounds2.getX() < 0.0)
                    ? width + bounds2.getX()
                    : width);
            double visibleHeight = ((bounds2.getY() < 0.0)
                    ? height + bounds2.getY()
                    : height);

            if (visibleWidth >= 1.0 && visibleHeight >= 1.0)
                return new FloatRectangle[]
                        {
                                new FloatRectangle(
                                        (float) bounds2.getX(),
                                        (float) bounds2.getY(),
                                        (float) bounds2.getWidth(),
                                        (float) bounds2.getHeight())
                        };
        }

        FloatRectangle[] boxes = new FloatRectangle[count.value];

        // Each slot gets its own copy, so the setters in fillRects never change the shared EMPTY
        // rectangle.
        for (int i = 0; i < boxes.length; i++)
            boxes[i] = FloatRectangle.EMPTY.copyRect();

        if (count.value > 0)
            count.value = fillRects(new IntBounds(region.copyRegion()), boxes, count.value);

        // Runs that extend a box above are not counted in the filling pass, so fewer boxes than
        // counted may be filled and the array is trimmed.
        if (count.value < boxes.length)
        {
            FloatRectangle[] temp = new FloatRectangle[count.value];
            System.arraycopy(boxes, 0, temp, 0, count.value);
            boxes = temp;
        }

        return boxes;
    }
    //endregion

    //region Private Static Methods

    /**
     * Fills the Rectangle Boxes. With no Boxes the Rectangles are only counted.
     *
     * @param bounds       The Bounds.
     * @param rectangle3FS The Boxes.
     * @param maxCount     The Maximum Count.
     * @return The Number of Boxes Found.
     */
    private static int fillRects(IntBounds bounds, FloatRectangle[] rectangle3FS, int maxCount)
    {
        Map<String, Integer> boxTable = new HashMap<>();
        IntRectangle emptyRect = IntRectangle.EMPTY;
        IntRectangle foundRun = new IntRectangle(-4194304, 0, 8388608, 0);
        ValueHolder<Integer> x = new ValueHolder<>(0);
        ValueHolder<Integer> scan = new ValueHolder<>(0);

        int count = 0;

        for (int i = bounds.getY();
             i < bounds.getY() + bounds.getHeight();
             i++)
        {
            x.value = bounds.getX();

            while (scanRun(bounds, i, x, scan))
            {
                // Key is "x:width:row" for the row a box would grow into next, so a run with the
                // same x and width directly below a box extends it instead of starting a new one.
                String boxTableKey = x.value.toString() + ":" +
                        scan.value.toString() + ":" + i;

                if (boxTable.containsKey(boxTableKey))
                {
                    // The run continues a box from the row above: grow that box by one row.
                    int boxIndex = boxTable.get(boxTableKey);

                    if (rectangle3FS != null && boxIndex >= 0)
                    {
                        rectangle3FS[boxIndex].setHeight
                                (rectangle3FS[boxIndex].getHeight() + 1.0f);
                        boxTable.remove(boxTableKey);
                        // Re-keys the box by its new bottom edge. For a box at x=2, width=4, y=5
                        // that reaches height 2, key "2:4:6" becomes "2:4:7".
                        boxTable.put((int) rectangle3FS[boxIndex].getX() + ":" +
                                        (int) rectangle3FS[boxIndex].getWidth() + ":" +
                                        (int) (rectangle3FS[boxIndex].getY() +
                                                rectangle3FS[boxIndex].getHeight()),
                                boxIndex);
                    }
                } else
                {
                    foundRun.setX(x.value);
                    foundRun.setY(i);
                    foundRun.setWidth(scan.value);
                    foundRun.setHeight(1);

                    // In the counting pass no Boxes are given and nothing enters the table, so
                    // every run counts as a new box; that count is an upper bound for the filling
                    // pass.
                    if (rectangle3FS != null && count < maxCount)
                    {
                        rectangle3FS[count].setX(foundRun.getX());
                        rectangle3FS[count].setY(foundRun.getY());
                        rectangle3FS[count].setWidth(foundRun.getWidth());
                        rectangle3FS[count].setHeight(foundRun.getHeight());

                        boxTable.put(foundRun.getX() + ":" +
                                foundRun.getWidth() + ":" +
                                (foundRun.getY() + foundRun.getHeight()), count);
                    }

                    count++;
                }

                // The pixel right after a run is hidden or past the right edge, so scanning
                // resumes one past it.
                x.value += scan.value + 1;
            }
        }

        return count;
    }

    /**
     * Scans for a Run in the given Row.
     *
     * @param bounds The Bounds.
     * @param row    The Row.
     * @param x      The X Point to start at; receives the Start of the Run.
     * @param scan   Receives the Length of the Run.
     * @return True if a Run was Scanned, False otherwise.
     */
    private static Boolean scanRun(IntBounds bounds, int row, ValueHolder<Integer> x, ValueHolder<Integer> scan)
    {
        boolean found;

        int position = x.value;
        // -1 marks that no run start has been found yet.
        scan.value = x.value = -1;

        do
        {
            if (position < bounds.getX() + bounds.getWidth())
            {
                found = bounds.region.isVisible(position, row);

                if (x.value == -1)
                {
                    // Adding position + 1 to -1 stores the start itself, e.g. -1 + (7 + 1) = 7.
                    if (found)
                        x.value += (position + 1);
                } else if (!found)
                    break;

                position++;
            } else
            {
                // Returns false only when no visible pixel lies between the start position and the
                // right edge.
                if (x.value == -1)
                    return false;

                break;
            }
        }
        while (true);

        // Position is the first pixel past the run, so this is the run length; a run reaching the
        // right edge ends there.
        scan.value = position - x.value;
        return true;
    }
    //endregion

    //region Nested Types

    /**
     * Exposes the rounded Bounds of an {@link ImageWarp}.
     */
    static final class IntBounds
    {
        //region Private Static Fields

        /**
         * Base Value for the Maximum Buffer Size.
         */
        private static int MAX_SIZE = 262144;
        //endregion

        //region Private Fields

        private final ImageWarp region;
        //endregion

        //region Constructors

        /**
         * Initializes a new instance of the {@link IntBounds} class.
         *
         * @param region The Region.
         */
        public IntBounds(ImageWarp region)
        {
            this.region = region;
        }
        //endregion

        //region Static Methods

        /**
         * Determines whether the Bounds of the Path are small enough to scan.
         *
         * @param path The Path.
         * @return {@code true} if Allowed, {@code false} otherwise.
         */
        static boolean isSizeAllowed(PathBuilder path)
        {
            IntRectangle bounds = IntRectangle.EMPTY.copy();

            if (path.getPointCount() == 0)
                return false;

            if (!path.tryGetBounds(new ValueHolder<>(bounds), null, null))
                return false;

            if (bounds.getWidth() == 0 || bounds.getHeight() == 0)
                return false;

            // Four bytes per pixel; the limit MAX_SIZE << 5 is 8388608 bytes, so 1024x2048 is
            // allowed and 1025x2048 is not.
            long requiredSize = (bounds.getWidth() << 2) *
                    bounds.getHeight();

            if (requiredSize < 1 || requiredSize > MAX_SIZE << 5)
                return false;

            int size = (int) requiredSize;
            byte[] buffer = new byte[size];
            return size != 0;
        }
        //endregion

        //region Public Properties

        /**
         * Gets the Y Coord for the Bounds.
         *
         * @return The Y Coord for the Bounds.
         */
        public final int getY()
        {
            // Math.round rounds halves up, so 2.5 gives 3 and -2.5 gives -2; all four values come
            // from the scan bounds, not getBounds.
            return (int) Math.round(this.region.getScanBounds().getY());
        }

        /**
         * Gets the X Coord for the Bounds.
         *
         * @return The X Coord for the Bounds.
         */
        public final int getX()
        {
            return (int) Math.round(this.region.getScanBounds().getX());
        }

        /**
         * Gets the Width for the Bounds.
         *
         * @return The Width for the Bounds.
         */
        public final int getWidth()
        {
            return (int) Math.round
                    (this.region.getScanBounds().getWidth());
        }

        /**
         * Gets the Height for the Bounds.
         *
         * @return The Height for the Bounds.
         */
        public final int getHeight()
        {
            return (int) Math.round
                    (this.region.getScanBounds().getHeight());
        }
        //endregion
    }
    //endregion
}
