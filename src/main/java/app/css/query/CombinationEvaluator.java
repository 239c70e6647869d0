package app.css.query;

import lib.engine.core.system.html.dom.css.AbstractRule;

/**
 * Base class for selectors that model the relation between two other
 * selectors.
 */
abstract class CombinationEvaluator extends Evaluator {

    /**
     * The left operand.
     */
    private CssFragment left;

    /**
     * The right operand.
     */
    private CssFragment right;

    /**
     * The order is kept because subclasses write left before right with the combinator between.
     */
    protected CombinationEvaluator(CssFragment left, CssFragment right) {
        this.left = left;
        this.right = right;
    }
    
    protected final CssFragment getRight() {
        return this.right;
    }
    
    @Override
    public void setElement(AbstractRule element) {
        // Both operands must be Evaluator instances when the rule is bound; any other CssFragment
        // makes the casts throw ClassCastException.
        super.setElement(element);
        ((Evaluator)left).setElement(element);
        ((Evaluator)right).setElement(element);
    }
    
    protected final CssFragment getLeft() {
        return this.left;
    }

}
