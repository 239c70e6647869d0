/*
 * Batch processor that passes its source, TIFF context and sink arrays unchanged to Stages.runAlt.
 */
package app.frame.codec;

import app.tiff.context.TiffContext;

final class BatchStrategyB
    extends ProcessorBase {
    @Override
    public final void runBatch(Source[] sourceArray, TiffContext[] tiffContextArray, Sink[] sinkArray) {
        Stages.runAlt(sourceArray, tiffContextArray, sinkArray);
    }
}
