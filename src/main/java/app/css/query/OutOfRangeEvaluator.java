package app.css.query;

/**
 * Has no argument, and the fixed name "out-of-range" is passed to StatePseudoEvaluator.
 */
final class OutOfRangeEvaluator extends StatePseudoEvaluator {

    public OutOfRangeEvaluator() {
        super("out-of-range");
    }

}
