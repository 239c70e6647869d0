/*
 * Result type with no fields or methods, returned by createEngine.
 */
package app.net.session;

public class SessionResult {
}
