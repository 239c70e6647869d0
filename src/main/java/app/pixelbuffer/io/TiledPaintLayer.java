/*
 * Tiled layer that stores pixels in byte and int tile buffers and writes into them through a
 * PixelTransfer. Both drawShape and visit build a new transfer from the current fields on every
 * call. The stored mask and stream are therefore read at call time, not fixed when the layer is
 * made. The layer releases its two tile buffers when it is disposed.
 */
package app.pixelbuffer.io;

import app.buffer.store.ArrayBuffer;
import app.buffer.view.InterlaceProcessor;
import app.buffer.view.IntTileProcessor;
import app.buffer.view.TransformableLayer;
import app.exceptions.NotImplementedException;
import app.io.streams.AsyncStream;
import imaging.engine.core.internal.image.processing.progress.SourceProvider;
import lib.common.internal.memory.MemoryScope;
import lib.common.geometry.AbstractStreamWriter;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.ShapeMapper;
import lib.common.geometry.ShapePath;

public final class TiledPaintLayer extends AbstractStreamWriter implements TransformableLayer {
   private final int tileWidth;
   private final int tileHeight;
   private final ArrayBuffer<Byte> byteTiles;
   private final ArrayBuffer<Integer> intTiles;
   private ShapePath mask;
   private final MemoryScope tileSource;
   private final SourceProvider tileCache;

   public TiledPaintLayer(int tileWidth, int tileHeight, ArrayBuffer<Byte> byteTiles, ArrayBuffer<Integer> intTiles, OffsetStream st, ShapePath mask, MemoryScope tileSource, SourceProvider tileCache) {
      this.tileWidth = tileWidth;
      this.tileHeight = tileHeight;
      this.byteTiles = byteTiles;
      this.intTiles = intTiles;
      // A null stream leaves the stream inherited from the base writer untouched.
      if (st != null) {
         this.setStream(st);
      }

      this.mask = mask;
      this.tileSource = tileSource;
      this.tileCache = tileCache;
   }

   @Override
   public final boolean isReadOnly() {
      throw new NotImplementedException();
   }

   @Override
   protected final void onDispose() {
      // Either buffer may be null; each present one is released before the base class disposes,
      // int tiles first.
      if (this.intTiles != null) {
         this.intTiles.dispose();
      }

      if (this.byteTiles != null) {
         this.byteTiles.dispose();
      }

      super.onDispose();
   }

   @Override
   public final void drawShape(IntRectangle region, ShapeMapper shape) {
      // The shape is drawn by wrapping the transfer's adapter with the shape and running it over
      // the region, with the tile cache as the pixel source.
      PixelTransfer transfer = new PixelTransfer(true, this.tileWidth, this.tileHeight, this.byteTiles, this.intTiles, this.getStream(), this.mask, this.tileSource);
      IntTileProcessor adapter = new IntTileProcessor(transfer.toAdapter(), shape);
      InterlaceProcessor.processDefault(region, adapter, this.tileCache);
   }

   @Override
   protected final void writeContent(AsyncStream st) {
      throw new NotImplementedException();
   }

   @Override
   public final void flushPending() {
      throw new NotImplementedException();
   }

   @Override
   public final ImageSettings getTransform() {
      throw new NotImplementedException();
   }

   @Override
   public final void setMask(ShapePath mask) {
      // Only stored here; it takes effect in transfers made by later drawShape or visit calls.
      this.mask = mask;
   }

   @Override
   public final void applyTo(IntRectangle bounds, ImageSettings transform, PixelDecoder sampler) {
      throw new NotImplementedException();
   }

   @Override
   public final void visit(IntRectangle region, int[] pixels) {
      PixelTransfer transfer = new PixelTransfer(true, this.tileWidth, this.tileHeight, this.byteTiles, this.intTiles, this.getStream(), this.mask, this.tileSource);
      // Hands the caller's pixel array to the transfer, which encodes it for the given region.
      transfer.encodeRegion(region, pixels);
   }

   @Override
   public final boolean isDirty() {
      // Always false; nothing in this class tracks changes.
      return false;
   }
}
