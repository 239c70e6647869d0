/*
 * Exposes the ProgressReporter that CursorOps reads. CursorOps treats a null return as "no
 * progress".
 */
package imaging.engine.core.internal.image.processing.progress;

import app.render.progress.ProgressReporter;

public interface HandleHolder {

    ProgressReporter getHandle();
}
