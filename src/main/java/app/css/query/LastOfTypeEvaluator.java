package app.css.query;

final class LastOfTypeEvaluator extends PseudoEvaluator {

    public LastOfTypeEvaluator() {
        super("last-of-type");
    }

}
