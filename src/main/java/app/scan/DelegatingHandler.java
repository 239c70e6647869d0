package app.scan;

/**
 * Forwards every resolve call unchanged to MathFunctions.resolveConstant.
 */
final class DelegatingHandler extends ExpressionEvaluator.VariableResolver {

    @Override
    public final void resolveVariable(Object frame, VariableContext context) {
        MathFunctions.resolveConstant(frame, context);
    }
}
