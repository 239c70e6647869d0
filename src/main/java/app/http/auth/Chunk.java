package app.http.auth;

/**
 * The certificate policy the connection manager hands out when no other is set.
 */
public interface Chunk {
}
