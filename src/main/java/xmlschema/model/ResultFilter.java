package xmlschema.model;

/**
 * A filter that a compiled expression applies to the node set it selects.
 */
final class ResultFilter {
}
