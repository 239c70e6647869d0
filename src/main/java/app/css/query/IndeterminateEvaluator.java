package app.css.query;

/**
 * Has no argument, and the fixed name "indeterminate" is passed to StatePseudoEvaluator.
 */
final class IndeterminateEvaluator extends StatePseudoEvaluator {

    public IndeterminateEvaluator() {
        super("indeterminate");
    }

}
