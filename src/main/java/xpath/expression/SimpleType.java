package xpath.expression;

/**
 * A simple type of a schema: its values are text, read through its schema datatype.
 */
public class SimpleType extends SchemaType {
}
