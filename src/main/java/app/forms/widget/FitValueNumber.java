package app.forms.widget;

import app.number.value.ListTag;
import app.array.StringUtil;
import app.array.SystemException;

/**
 * Explicit destination of type FitV.
 *
 */
public final class FitValueNumber extends ExplicitDestination {

    FitValueNumber(ListTag arr) {
        super(arr);
    }

    /**
     *
     * @return fit value, or 0 if it cannot be read
     */
    public final double getFitValue() {
        // Element 2 follows the page and the FitV name in the destination array. A read failure
        // yields 0.
        try {
            return getDestinationArray().get(2).asNumber().getDoubleValue();
        } catch (SystemException ex) {
            return 0;
        }
    }

    @Override
    public final String toString() {
        // Goes through getFitValue, so an unreadable value prints as 0.
        return StringUtil.format(destinationType, "{0} FitV {1}", getPageIndex(), getFitValue());
    }
}
