package app.css.query;

/**
 * Has no argument, and the fixed name "optional" is passed to StatePseudoEvaluator.
 */
final class OptionalEvaluator extends StatePseudoEvaluator {

    public OptionalEvaluator() {
        super("optional");
    }

}
