package app.css.query;

final class ReadOnlyEvaluator extends PseudoEvaluator {

    public ReadOnlyEvaluator() {
        super("read-only");
    }

}
