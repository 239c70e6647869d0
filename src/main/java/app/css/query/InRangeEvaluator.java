package app.css.query;

final class InRangeEvaluator extends PseudoEvaluator {

    public InRangeEvaluator() {
        super("in-range");
    }

}
