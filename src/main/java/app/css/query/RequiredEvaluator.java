package app.css.query;

/**
 * Has no argument, and the fixed name "required" is passed to StatePseudoEvaluator.
 */
final class RequiredEvaluator extends StatePseudoEvaluator {

    public RequiredEvaluator() {
        super("required");
    }

}
