package xmlschema.model;

/**
 * Resolves what an evaluation context refers to; kept by EvalContext2.
 */
interface Resolver {
}
