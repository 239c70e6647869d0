package lib.engine.core.impl.styling.css.selectors;

import app.css.query.CssSerializable;
import app.css.query.Evaluator;
import app.css.query.SelectorBase;
import lib.engine.core.system.html.dom.css.AbstractRule;

/**
 * A selector with a condition attached, such as "p.note" or "*:first-child"; getValue is the
 * condition.
 */
public class BitmapInfo extends Evaluator {

    private final Evaluator selector;

    private final CssSerializable condition;

    public BitmapInfo(final Evaluator selector, final CssSerializable condition) {
        this.selector = selector;
        this.condition = condition;
    }

    public CssSerializable getValue() {
        return condition;
    }

    @Override
    public int cost() {
        return 0;
    }

    @Override
    public void setElement(final AbstractRule element) {
        super.setElement(element);
        selector.setElement(element);
        if (condition instanceof SelectorBase) {
            ((SelectorBase) condition).setElement(element);
        }
    }

    @Override
    public String toFragment() {
        // For example, "p" and the condition ".note" give "p.note".
        return selector.toFragment() + condition.toCssString();
    }

}
