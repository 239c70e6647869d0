package app.buffer.view;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.IntRectangle;
import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.memory.AllocatorHolder;

/**
 * Estimates size and cost per rectangle and reports a single overall capacity.
 */
public interface MemoryEstimator extends ImageConsumer, AllocatorHolder {
    long estimateSize(IntRectangle roi);

    long getCapacity();

    long estimateCost(IntRectangle region);
}
