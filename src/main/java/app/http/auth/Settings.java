package app.http.auth;

/**
 * The header fields read from a connection, as the chunked decoder and the request state hold
 * them.
 */
final class Settings extends HeaderCollection {
}
