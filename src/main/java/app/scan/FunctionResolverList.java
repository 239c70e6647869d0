package app.scan;

import flags.ItemList;

/**
 * Each list belongs to one evaluator and is consulted only through the composite that its
 * constructor installs.
 */
final class FunctionResolverList extends ItemList<ExpressionEvaluator.FunctionResolver>{
    private ExpressionEvaluator evaluator;

    // Routes the evaluator's function lookups through every resolver in this list.
    FunctionResolverList(ExpressionEvaluator parent) {
        super();
        this.evaluator = parent;
        // The composite reads this list on every call, so resolvers added later are still used.
        this.evaluator.functionResolver = new CompositeFunctionResolver( this );
    }
    
    
}
