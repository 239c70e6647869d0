package app.forms.widget;

import app.array.Producer;

/**
 *  Represents a rectangle on a page.
 */
public final class Rectangle2
        implements Producer {

    private double left = 0;

    private double bottom = 0;

    private double right = 0;

    private double top = 0;

    /**
     *  Initializes a new instance of the Rectangle2 class.
     */
    public Rectangle2() {
    }


    /**
     *  Gets top position on the page.
     *
     *  @return
     *  Top position.
     */
    public final double getTop() {
        return this.top;
    }


    /**
     *  Gets left position on the page.
     *
     *  @return
     *  Left position.
     */
    public final double getLeft() {
        return this.left;
    }


    /**
     *  Gets right position on the page.
     *
     *  @return
     *  Right position.
     */
    public final double getRight() {
        return this.right;
    }


    /**
     *  Gets bottom position on the page.
     *
     *  @return
     *  Bottom position.
     */
    public final double getBottom() {
        return this.bottom;
    }


    /**
     *  Sets bottom position on the page.
     *
     *  @param value
     *  Bottom position to set.
     */
    public final void setBottom(double value) {
        this.bottom = value;
        return;
    }


    /**
     *  Returns a copy of the current object.
     *
     *  @return
     *  A new object with the current state of this object.
     */
    @Override
    public final Object produce() {
        // The copy is built only through paired getters and setters, so each value lands back
        // under the same accessor. Each setter writes its own field, so the order of the calls
        // does not matter.
        var copy = new Rectangle2();
        copy.setLeft(getLeft());
        copy.setBottom(getBottom());
        copy.setRight(getRight());
        copy.setTop(getTop());
        return copy;
    }


    /**
     *  Sets right position on the page.
     *
     *  @param value
     *  Right position to set.
     */
    public final void setRight(double value) {
        this.right = value;
    }


    /**
     *  Sets left position on the page.
     *
     *  @param value
     *  Left position to set.
     */
    public final void setLeft(double value) {
        this.left = value;
    }


    /**
     *  Sets top position on the page.
     *
     *  @param value
     *  Top position to set.
     */
    public final void setTop(double value) {
        this.top = value;
    }

}
