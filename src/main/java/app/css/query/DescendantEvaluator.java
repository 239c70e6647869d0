package app.css.query;

import app.arrays.dynamic.SystemStrings;

final class DescendantEvaluator extends CombinationEvaluator {

    public DescendantEvaluator(CssFragment first, CssFragment second) {
        super(first, second);
    }

    @Override
    public final int cost() {
        // A fixed cost above both sibling combinators (12 and 13), since any ancestor may match.
        return 14;
    }

    @Override
    public final String toFragment() {
        // Joins with one space, so "div" and "p" give "div p".
        return SystemStrings.concatAll(getLeft().toFragment(), " ", getRight().toFragment());
    }

}
