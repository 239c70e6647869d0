/*
 * Runs the third stage by passing the source, storage and sink arrays unchanged to
 * RowInfo.runThirdStage.
 */
package app.frame.codec;

import app.tiff.context.TiffContext;

final class ThirdStageProcessor extends ArgumentException2 {

  @Override
  public final void process(final Source[] sources, final TiffContext[] storage, final Sink[] band) {
    RowInfo.runThirdStage(sources, storage, band);
  }
} // ThirdStageProcessor class
