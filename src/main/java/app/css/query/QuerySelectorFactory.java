package app.css.query;

import lib.engine.core.impl.styling.css.selectors.BitmapInfo;
import lib.engine.core.impl.styling.css.selectors.SelectorFactory;

/**
 * Makes the selectors of this package for the style sheet parser.
 */
public final class QuerySelectorFactory extends SelectorFactory {

    @Override
    public Evaluator universal() {
        return new UniversalEvaluator(null);
    }

    @Override
    public Evaluator typeSelector(String namespace) {
        return new UniversalEvaluator(namespace);
    }

    @Override
    public Evaluator namedSelector(String namespace, String name) {
        return new ElementEvaluator(namespace, name);
    }

    @Override
    public Evaluator pseudoFunction(String namespace, String name) {
        return new PseudoArgEvaluator(namespace, name);
    }

    @Override
    public Evaluator compound(Evaluator left, Evaluator right) {
        return new AndEvaluator(left, right);
    }

    @Override
    public Evaluator withCondition(Evaluator selector, CssSerializable condition) {
        return new BitmapInfo(selector, condition);
    }

    @Override
    public Evaluator descendant(Evaluator ancestor, Evaluator selector) {
        return new DescendantEvaluator(ancestor, selector);
    }

    @Override
    public Evaluator child(Evaluator parent, Evaluator selector) {
        return new ChildEvaluator(parent, selector);
    }

    @Override
    public Evaluator adjacentSibling(Evaluator previous, Evaluator selector) {
        return new AdjacentSiblingEvaluator(previous, selector);
    }

    @Override
    public Evaluator sibling(Evaluator previous, Evaluator selector) {
        return new GeneralSiblingEvaluator(previous, selector);
    }

}
