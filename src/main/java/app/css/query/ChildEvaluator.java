package app.css.query;

import app.arrays.dynamic.SystemStrings;

final class ChildEvaluator extends CombinationEvaluator {

    public ChildEvaluator(CssFragment first, CssFragment second) {
        super(first, second);
    }

    @Override
    public final int cost() {
        // One below the adjacent sibling combinator's 12.
        return 11;
    }

    @Override
    public final String toFragment() {
        // Written as "left > right", for example "ul > li".
        return SystemStrings.concatAll(getLeft().toFragment(), " > ", getRight().toFragment());
    }

}
