package app.css.query;

final class ValidEvaluator extends PseudoEvaluator {

    public ValidEvaluator() {
        super("valid");
    }

}
