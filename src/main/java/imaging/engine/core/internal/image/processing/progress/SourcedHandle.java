/*
 * Holds a ProgressReporter created for a given count, with the provider's source as its listener.
 * create returns null for a null provider, so callers must accept a null holder. CursorOps does
 * accept one.
 */
package imaging.engine.core.internal.image.processing.progress;

import app.render.progress.ProgressReporter;

public class SourcedHandle implements HandleHolder {

    private final ProgressReporter handle;

    /**
     * Private, so construction goes through create, which rules out a null provider.
     */
    private SourcedHandle(int count, SourceProvider provider) {
        this.handle = ProgressReporter.create(count);
        // getSource is read once, here. A later change in the provider's source does not reach the
        // reporter.
        this.handle.setListener(provider.getSource());
    }

    public static SourcedHandle create(int count, SourceProvider provider) {
        return provider == null ? null : new SourcedHandle(count, provider);
    }

    @Override
    public final ProgressReporter getHandle() {
        return handle;
    }
}
