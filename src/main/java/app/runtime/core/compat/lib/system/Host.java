package app.runtime.core.compat.lib.system;

import app.arrays.dynamic.Uri2;

/**
 * The address of a server or resource, as a URI.
 */
public class Host extends Uri2 {

    public Host(String uriString) {
        super(uriString);
    }

    /**
     * The host and, when not the scheme's default, the port: what follows "scheme://".
     */
    public String getBaseUri() {
        return getAuthority();
    }

    /**
     * The local path the address names.
     */
    public String getAddress() {
        return getLocalPath();
    }

    /**
     * Whether the host is this machine; see isLocalhost.
     */
    public boolean isLoopback() {
        return isLocalhost();
    }

    /**
     * The kind of the host name: 0 none, 1 other, 2 DNS name, 3 IPv4 address, 4 IPv6 address in
     * brackets; see getHostType.
     */
    public int elementRegistry() {
        return getHostType();
    }

    /**
     * The host name as written, brackets of an IPv6 address included; see getHost.
     */
    public String preserveWhitespace() {
        return getHost();
    }
}
