/*
 * Runs the second stage by passing the source, storage and sink arrays unchanged to
 * RowInfo.runSecondStage.
 */
package app.frame.codec;

import app.tiff.context.TiffContext;

final class SecondStageProcessor extends ArgumentException2 {

  @Override
  public final void process(final Source[] sources, final TiffContext[] storage, final Sink[] band) {
    RowInfo.runSecondStage(sources, storage, band);
  }
} // SecondStageProcessor class
