/*
 * Wraps one filter that FilterChain.createFilter builds from a numeric code, and forwards getCode
 * and apply to it.
 */
package belvivia.core.impl.internal.filters;

import app.files.stream.AsyncStream;

public final class SingleFilter implements Filter {

    private Filter delegate;

    public SingleFilter(int filterCode) {
        // An unknown code yields a ValueFilter with that code instead of an error.
        delegate = FilterChain.createFilter(filterCode);
    }

    @Override
    public final int getCode() {
        return delegate.getCode();
    }

    @Override
    public final void apply(AsyncStream input, AsyncStream output, int i, Object... parameters) {
        delegate.apply(input, output, i, parameters);
    }
}
