/*
 * Contract for stream filters, each identified by an integer code.
 */
package belvivia.core.impl.internal.filters;

import app.files.stream.AsyncStream;

public interface Filter {

    int getCode();

    void apply(AsyncStream input, AsyncStream output, int i, Object... parameters);
}
