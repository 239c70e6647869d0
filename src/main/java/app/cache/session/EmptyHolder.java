/*
 * Declares an empty public class with no members or behaviour.
 */
package app.cache.session;

public class EmptyHolder {}
