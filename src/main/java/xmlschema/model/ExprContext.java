package xmlschema.model;

/**
 * One entry of an EvalContext2's context stack: the item an expression is evaluated against.
 */
interface ExprContext {

    Object getContextItem();
}
