/*
 * Supplies the ShapeProcessor that SourcedHandle sets as its reporter's listener.
 */
package imaging.engine.core.internal.image.processing.progress;

import lib.common.geometry.ShapeProcessor;

public interface SourceProvider {

    ShapeProcessor getSource();
}
