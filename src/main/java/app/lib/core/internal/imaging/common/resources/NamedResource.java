/*
 * Pairs a resource name with the stream holding its bytes; only the stream has a getter.
 */
package app.lib.core.internal.imaging.common.resources;

import app.io.streams.AsyncStream;

public final class NamedResource {
    private String name;
    private AsyncStream stream;

    public NamedResource(String name, AsyncStream stream) {
        this.name = name;
        this.stream = stream;
    }

    public final AsyncStream getStream() {
        return this.stream;
    }
}
