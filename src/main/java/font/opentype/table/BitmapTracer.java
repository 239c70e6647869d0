package font.opentype.table;

import font.opentype.support.array.ReferenceUtil;
import app.collect.ItemSet;

/**
 * Turns a one-bit-per-pixel glyph bitmap into rectangles. Each rectangle is a closed run of points
 * added to the outline of context, scaled by scale.
 */
class BitmapTracer {

    private FontGlyph context;
    private double scale;

    static final class Cursor2 extends ItemSet<Cursor2>
    {
        // Marks a cursor that is not on a run of set pixels.
        public static Cursor2 NONE;

        public Cursor2(){
        }

        public final boolean isFixedWidth() {
            return x == NONE.x && y == NONE.y;
        }

        static
        {
            // A cursor whose x and y equal NONE's (-1, -1) has no open run. traceBitmap always
            // works on copies, so NONE itself keeps these values.
            NONE = new Cursor2(-1,-1);
        }

        public int x;

        public int endX;

        public int y;

        public Cursor2(int x,int y){
            this.x = x;
            this.endX = x;
            this.y = y;
        }

        public final void copyInto(Cursor2 target){
            target.x = x;
            target.endX = endX;
            target.y = y;
        }

        public final Cursor2 getGlyphs(){
            Cursor2 result = new Cursor2();
            copyInto(result);
            return result;
        }

        @Override
        public final Object clone(){
            return (Object)getGlyphs();
        }

        @Override
        public final Object duplicate(){
            return (Object)getGlyphs();
        }

        @Override
        public final boolean equals(Object o){
            if(ReferenceUtil.referenceEquals(null, o)){
                return false;
            }
            if(ReferenceUtil.referenceEquals(this, o)){
                return true;
            }
            if(!(o instanceof Cursor2)){
                return false;
            }
            final Cursor2 other = (Cursor2) o;
            return other.x == x && other.endX == endX && other.y == y;
        }
    }

    public BitmapTracer(FontGlyph context, double scale) {
        this.context = context;
        this.scale = scale;
    } 

	/**
	 * Adds one rectangle for a run. endX is the last set pixel, inclusive, so the right edge is
	 * endX + 1. With origin 0 and scale 1, a run at x 2..4 spans x 2 to 5.
	 */
	private void emitEdges(Row.ShortFields font, Cursor2 cursor) {
        double x = cursor.x + font.getOriginX();
        double endX = cursor.endX + font.getOriginX();

        // The row index counts from the top of the bitmap, so the
        // baseline offset is taken off the height to get the y position.
        int glyphHeight = font.getHeight();
        double ascent = glyphHeight - font.getAscent();

        // This equals getAscent() - cursor.y. With ascent 10, row 3 gives y = 7.
        double y = glyphHeight - cursor.y - ascent;
        x *= scale;
        endX *= scale;
        y *= scale;

        // The fifth point repeats the first, so the outline is closed.
        context.getMetrics().getState().add(new Point2(x, y));
        context.getMetrics().getState().add(new MutablePoint(x, y + 1 * scale));
        context.getMetrics().getState().add(new MutablePoint(endX + 1 * scale, y + 1 * scale));
        context.getMetrics().getState().add(new MutablePoint(endX + 1 * scale, y));
        context.getMetrics().getState().add(new Point2D2(x, y));
    }
	
	/** Bitmaps are stored row by row, one bit per pixel.
     * Pixels that are not set are skipped; each run of set
     * pixels in a row is emitted as one rectangle, so that
     * no rectangle is added per single pixel.
    **/

    public final void traceBitmap(Row.ShortFields font) {

        Cursor2 cursor = Cursor2.NONE.getGlyphs();

        for(int y = 0;y < font.getHeight();++y) {

            for(int x = 0;x < font.getWidth();++x) {

                // Bits run row after row with no padding per row, and the most significant bit
                // comes first. With width 10, row 1, x 3: i = 13, byte 1, bit 5, mask 128 >> 5 =
                // 4.
                int i = (font.getWidth() * y) + x;
                int byteOfs = (int)((double)(i) / (double)8);
                int bitOfs = (i - byteOfs * 8);
                int and = (128 >> bitOfs) & (font.getBytes()[(byteOfs)] & 0xFF);
                boolean state = (and != 0);

                if(state) {

                    // A set pixel opens a run if none is open. Otherwise it extends the open run,
                    // because any unset pixel before it would already have closed that run.
                    if((cursor.x == Cursor2.NONE.x && cursor.y == Cursor2.NONE.y)) {
                        cursor = new Cursor2(x, y);
                    }else {
                        ++cursor.endX;
                    }
                } else {
                    if(!(cursor.x == Cursor2.NONE.x && cursor.y == Cursor2.NONE.y)) {
                        // A copy is passed, and the cursor is then cleared in place for the next
                        // run.
                        emitEdges(font, cursor.getGlyphs());
                        Cursor2.NONE.copyInto(cursor);
                    }
                }
            }
                // Make sure that any pixels in the row that
                // have NOT been flushed get put in their
                // place. 
                if(!(cursor.x == Cursor2.NONE.x && cursor.y == Cursor2.NONE.y)) {
                    // Runs never cross rows, because any open run is closed at the end of each
                    // row.
                    emitEdges(font, cursor.getGlyphs());
                    Cursor2.NONE.copyInto(cursor);
                }
            }
        }
}
