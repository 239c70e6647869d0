/*
 * Runs the first stage by passing the source, storage and sink arrays unchanged to
 * RowInfo.runFirstStage.
 */
package app.frame.codec;

import app.tiff.context.TiffContext;

final class FirstStageProcessor extends ArgumentException2 {

  @Override
  public final void process(final Source[] sources, final TiffContext[] storage, final Sink[] band) {
    RowInfo.runFirstStage(sources, storage, band);
  }
} // FirstStageProcessor class
