/*
 * Declares BlockContext, an empty public class with no fields or methods.
 */
package app.codec.arith;

public class BlockContext
{
}
