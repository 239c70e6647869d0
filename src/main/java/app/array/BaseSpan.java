package app.array;

/**
 * Declares no members of its own; all behaviour comes from Cursor2.
 */
public abstract class BaseSpan extends Cursor2 {
}
