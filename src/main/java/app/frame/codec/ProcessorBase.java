package app.frame.codec;

import app.tiff.context.TiffContext;

/**
 * A step run over one raw decode: it takes the decode's sources, contexts and sinks together.
 */
public abstract class ProcessorBase {
    public abstract void runBatch(Source[] sources, TiffContext[] contexts, Sink[] sinks);
}
