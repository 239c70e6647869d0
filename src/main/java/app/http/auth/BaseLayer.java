package app.http.auth;

/**
 * The default certificate policy: it adds no checks of its own to the trust decision.
 */
final class BaseLayer implements Chunk {
}
