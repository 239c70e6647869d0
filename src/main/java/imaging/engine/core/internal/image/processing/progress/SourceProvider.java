package imaging.engine.core.internal.image.processing.progress;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.ShapeProcessor;

/**
 * Gives the shape processor that a new progress reporter records as its source.
 */
public interface SourceProvider {

    ShapeProcessor getSource();
}
