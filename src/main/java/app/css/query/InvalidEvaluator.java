package app.css.query;

/**
 * Has no argument, and the fixed name "invalid" is passed to StatePseudoEvaluator.
 */
final class InvalidEvaluator extends StatePseudoEvaluator {

    public InvalidEvaluator() {
        super("invalid");
    }

}
