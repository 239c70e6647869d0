/*
 * Passes one function call to each resolver of the list in order. All of them write to the same
 * args, so a later resolver can overwrite an earlier one's result and status.
 */
package app.scan;

final class CompositeFunctionResolver extends ExpressionEvaluator.FunctionResolver {
    private FunctionResolverList list;

    CompositeFunctionResolver(FunctionResolverList list) {
        super();
        this.list = list;
    }


    @Override
    public final void resolveFunction(Object sender, TagData args) {
        for (ExpressionEvaluator.FunctionResolver resolver : list.items)
        {
        	resolver.resolveFunction(sender, args);
        }
    }
}
