package app.http.auth;

/**
 * The callback a ChannelPool may hold for choosing the local end point its sockets bind to;
 * unset (null) leaves the choice to the system.
 */
interface SocketCallback {
}
