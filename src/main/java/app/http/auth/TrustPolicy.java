package app.http.auth;

/**
 * The callback the connection manager holds for choosing the cipher suites of a secure
 * connection; unset (null) means the suites are offered as built.
 */
public interface TrustPolicy {
}
