package app.scan;

/**
 * Forwards every resolve call unchanged to a static helper in Resolvers.
 */
final class DelegatingHandler extends ExpressionEvaluator.VariableResolver {

    @Override
    public final void resolve(Object frame, ResolveContext context) {
        Resolvers.access$7600(frame, context);
    }
}
