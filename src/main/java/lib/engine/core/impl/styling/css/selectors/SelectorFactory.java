package lib.engine.core.impl.styling.css.selectors;

import app.css.query.CssSerializable;
import app.css.query.Evaluator;
import app.css.query.QuerySelectorFactory;

/**
 * Makes the selectors of a style sheet. A null namespace means none was written.
 */
public abstract class SelectorFactory {

    public static SelectorFactory create() {
        return new QuerySelectorFactory();
    }

    /** Any element: "*". */
    public abstract Evaluator universal();

    /** "*" written with a namespace prefix. */
    public abstract Evaluator typeSelector(String namespace);

    public abstract Evaluator namedSelector(String namespace, String name);

    /** A pseudo-element such as "::before", or a pseudo-class without a meaning of its own. */
    public abstract Evaluator pseudoFunction(String namespace, String name);

    /** Two selectors for the same element, written one after the other. */
    public abstract Evaluator compound(Evaluator left, Evaluator right);

    public abstract Evaluator withCondition(Evaluator selector, CssSerializable condition);

    public abstract Evaluator descendant(Evaluator ancestor, Evaluator selector);

    public abstract Evaluator child(Evaluator parent, Evaluator selector);

    public abstract Evaluator adjacentSibling(Evaluator previous, Evaluator selector);

    public abstract Evaluator sibling(Evaluator previous, Evaluator selector);

}
