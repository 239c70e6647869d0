package app.css.query;

import lib.engine.core.system.html.dom.css.AbstractRule;

/**
 * A selector part that can be bound to a rule and written out as a CSS
 * fragment.
 */
public abstract class Evaluator implements CssFragment {

    /**
     * The element being evaluated.
     */
    private AbstractRule element;
    
    /**
     * Gets the cost of this evaluation.
     * 
     * @return the cost of this evaluation
     */
    public abstract int cost();
    
    /**
     * @param element
     *          the element to evaluate.
     */
    public void setElement(final AbstractRule element) {
        // Evaluators that wrap others override this method so that the rule reaches them too.
        this.element = element;
    }

    /**
     * Declared abstract again so that every concrete evaluator has to build its own fragment.
     */
    @Override
    public abstract String toFragment();

}
