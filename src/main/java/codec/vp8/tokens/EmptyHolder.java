/*
 * Declares EmptyHolder, a public class with no fields or methods.
 */
package codec.vp8.tokens;

public class EmptyHolder {}
