/*
 * Batch processor that passes its source, TIFF context and sink arrays unchanged to Stages.run.
 */
package app.frame.codec;

import app.tiff.context.TiffContext;

final class BatchStrategyA
    extends ProcessorBase {
    @Override
    public final void runBatch(Source[] sourceArray, TiffContext[] tiffContextArray, Sink[] sinkArray) {
        Stages.run(sourceArray, tiffContextArray, sinkArray);
    }
}
