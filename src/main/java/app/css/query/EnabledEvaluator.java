package app.css.query;

final class EnabledEvaluator extends StatePseudoEvaluator {

    public EnabledEvaluator() {
        // Has no argument, and the fixed name "enabled" is passed to StatePseudoEvaluator.
        super("enabled");
    }

}
