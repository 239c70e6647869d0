package lib.common.model;

import lib.common.geometry.IntRectangle;

public class Selector2 extends BaseValue {
      private IntRectangle cursor;

    /**
     * The cursor goes through copy() on set and get; a null argument throws NullPointerException.
     */
    public final void setCursor(IntRectangle cursor) {
        this.cursor = cursor.copy();
    }

    public Selector2() {
        this.cursor =  new IntRectangle();
    }

    public final IntRectangle getCursor() {
        return this.cursor.copy();
    }
}
