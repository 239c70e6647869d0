/*
 * Builds seekable byte sources for one pixel format: each subclass fixes a flag value and bit
 * depth and supplies a row copier, and the wrapped DoubleLiteral constructs the source around that
 * copier. The source is rewound before it is handed back.
 */
package app.component.factory;

import app.arrays.dynamic.Disposable2;
import app.codec.rowdecoder.ByteArrayCopier;
import app.codec.rowdecoder.ContextShaperFactory;
import app.codec.rowdecoder.DoubleLiteral;
import app.codec.rowdecoder.PixelFormat;
import app.codec.rowdecoder.SeekableSource;
import app.dex.util.access.TypeUtil;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.ShapePath;
import psd.document.PsdHeader;

abstract class AbstractFactory implements ContextShaperFactory {

  private final PixelFormat info;
  private final DoubleLiteral factory;

  protected AbstractFactory(short flags, int bitDepth, DoubleLiteral factory) {
    // The key combines the subclass flag, the wrapped DoubleLiteral's own flags and the bit depth.
    // So one subclass over ComponentPlugin (1) or FrameFlags (0) yields two distinct keys.
    info = new PixelFormat(flags, factory.getFlags(), bitDepth);
    this.factory = factory;
  }

  protected abstract ByteArrayCopier createNode(ShapePath node);

  @Override
  public SeekableSource shapeWithContext(OffsetStream source,
      long size, PsdHeader header, ShapePath node) {
    // createNode runs on every call, so each source gets its own copier.
    SeekableSource byteSource = factory.shape(source, size, header, createNode(node));

    try {
      byteSource.rewind();
      return byteSource;
    } catch (Throwable e) {
      Disposable2 disposable = TypeUtil.cast(byteSource, Disposable2.class);
      if (null != disposable) {
        disposable.dispose();
      }

      throw e;
    }
  }

  @Override
  public PixelFormat key() {
    return info;
  }
}
