package app.css.query;

final class OnlyChildEvaluator extends PseudoEvaluator {

    public OnlyChildEvaluator() {
        super("only-child");
    }

}
