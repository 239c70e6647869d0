package app.cache.session;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache of the sessions the client may resume, keyed by session id.
 */
public final class Strings {

    private static final Map<String, SessionCache> cache = new HashMap<String, SessionCache>();

    private static final Object locker = new Object();

    private Strings() {
    }

    private static String idOf(byte[] sessionId) {
        StringBuilder sb = new StringBuilder();
        for (byte b : sessionId) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * The id of a valid cached session with the host, or null.
     */
    public static byte[] fromHost(String host) {
        synchronized (locker) {
            for (SessionCache entry : cache.values()) {
                if (entry.getKey() != null && entry.getKey().equals(host) && entry.isValid()) {
                    entry.refresh();
                    return entry.getData();
                }
            }
            return null;
        }
    }

    /**
     * Adds (or renews) the entry of a session id given by the server for the host.
     */
    public static void add(String host, byte[] sessionId) {
        synchronized (locker) {
            String id = idOf(sessionId);
            SessionCache entry = cache.get(id);
            if (entry == null) {
                cache.put(id, new SessionCache(host, sessionId));
            } else if (entry.getKey() != null && entry.getKey().equals(host)) {
                entry.refresh();
            } else {
                entry.dispose();
                cache.put(id, new SessionCache(host, sessionId));
            }
        }
    }

    /**
     * Stores the context's session in its cache entry, if the session id has one.
     */
    public static boolean apply(IpAddress context) {
        if (context.getCookie() == null) {
            return false;
        }
        synchronized (locker) {
            SessionCache entry = cache.get(idOf(context.getCookie()));
            if (entry == null) {
                return false;
            }
            entry.restore(context);
            entry.refresh();
            return true;
        }
    }
}
