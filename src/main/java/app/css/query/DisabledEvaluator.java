package app.css.query;

/**
 * Has no argument, and the fixed name "disabled" is passed to StatePseudoEvaluator.
 */
final class DisabledEvaluator extends StatePseudoEvaluator {

    public DisabledEvaluator() {
        super("disabled");
    }

}
