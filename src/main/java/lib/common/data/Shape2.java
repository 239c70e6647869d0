package lib.common.data;

/**
 * Abstract with no members of its own. Everything comes from Value.
 */
public abstract class Shape2 extends Value {
}
