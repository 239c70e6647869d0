package xpath.expression;

/**
 * A table of schema objects by qualified name, as a redefine keeps the types, groups and
 * annotations it redefines.
 */
final class SchemaObjectTable {
}
