package app.forms.widget;

import app.array.StringUtil;
import app.array.SystemException;
import app.number.value.ListTag;

/**
 * Explicit destination to Scale to fit a rectangle in the page.
 */
public final class FitRectDestination extends ExplicitDestination {

    /**
     * Constructor.
     * @param array the array.
     */
    FitRectDestination(final ListTag array) {
        super(array);
    }

    /** Gets the left of the rectangle, or 0 on failure.
     * @return left position of the rect.
     */
    public final double getLeft() {
        try {
            // A FitR array is [page /FitR left bottom right top], so left is at index 2, bottom at
            // 3, right at 4 and top at 5.
            return this.getDestinationArray().get(2).asNumber().getDoubleValue();
        } catch (SystemException ex) {
            return 0.0;
        }
    }

    /** Gets the right of the rectangle, or 0 on failure.
     * @return right position of the rect.
     */
    public final double getRight() {
        try {
            return this.getDestinationArray().get(4).asNumber().getDoubleValue();
        } catch (SystemException ex) {
            return 0.0;
        }
    }

    /** Gets the bottom of the rectangle, or 0 on failure.
     * @return bottom position of the rect.
     */
    public final double getBottom() {
        try {
            
            return this.getDestinationArray().get(3).asNumber().getDoubleValue();
        } catch (SystemException ex) {
            return 0.0;
        }
    }
    /**
     * Gets a string form of this destination.
     */
    @Override
    public final String toString() {
        
        // Arguments follow the FitR operand order: page, left, bottom, right, top.
        return StringUtil.format(super.destinationType, "{0} FitR {1} {2} {3} {4}", this.getPageIndex(), this.getLeft(), this.getBottom(), this.getRight(), this.getTop());
    }

    /** Gets the top of the rectangle, or 0 on failure.
     * @return top position of the rect.
     */
    public final double getTop() {
        try {
            
            return this.getDestinationArray().get(5).asNumber().getDoubleValue();
        } catch (SystemException ex) {
            return 0.0;
        }
    }

}
