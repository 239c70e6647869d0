/*
 * Creates a new HeaderInfo on each get; Spline registers it for HeaderInfo with TypeUtil.
 */
package app.spline;

import app.dex.util.access.Supplier;

final class PointFactory implements Supplier<HeaderInfo> {
    @Override
    public final Object get() {
        return new HeaderInfo();
    }
}
