package xmlschema.model;

/**
 * The namespace context a reader reads a fragment in; a reader of a whole document has none.
 */
final class Point2
{
}
