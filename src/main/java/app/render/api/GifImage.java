/*
 * Models a GIF as an ordered list of blocks under a logical screen descriptor, with one active
 * frame that supplies size, frame count and pixel access. The constructor claims image blocks for
 * this GIF and loads XMP metadata from a matching application extension. Public mutators take
 * stateLock, flush pending state, act, then reset events in a finally block. Writing emits the
 * descriptor, the palette, then every block (after swapping old XMP extensions for the current
 * metadata), and an optional trailer. PixelAccessor, installed as the drawing context, forwards
 * each pixel request to whichever frame is active at that moment.
 */
package app.render.api;

import app.mapping.GenericList;
import app.array.Disposable2;
import app.ui.stream.EncodedStream;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import lib.media.imaging.core.impl.common.gif.GifHeader;
import lib.media.imaging.core.impl.common.gif.GifStreamUtils;
import app.buffer.view.StreamPool;
import encoding.charset.CodePage;
import app.dex.util.access.TypeUtil;
import xmp.parser.core.XmpMetaParser;
import app.errors.ResultError;
import lib.common.geometry.AbstractStreamWriter;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.ShapePath;
import lib.common.geometry.DrawingContext;
import lib.common.geometry.Color2;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.ShapeMapper;
import app.gif.block2.ApplicationExtension;
import app.gif.block2.GifFrame;
import app.io.streams.AsyncStream;
import app.files.stream.ByteArrayStream;
import app.xmp.model.XmpDocument;

public final class GifImage extends BaseRasterImage {
   /**
    * When true, writeContent ends the output with the trailer byte 59 after all blocks.
    */
   private boolean writeTrailer;
   /**
    * Source of width, height and frame count when set, and the target of pixel loads and saves; it
    * may be null, and it is cleared when that block is detached or the image is disposed.
    */
   private GifFrame activeFrame;
   /**
    * Blocks are painted in list order, so insertion order is output order; blocks that are images
    * get this GIF as their container.
    */
   private final GenericList<Painter> blocks = new GenericList<>();
   private final GifHeader screenDescriptor;

   /**
    * activeFrame is stored as given and is not checked against the supplied blocks.
    */
   private GifImage(GifHeader screenDescriptor, Painter[] blocks, ShapePath palette, boolean writeTrailer, GifFrame activeFrame) {
      super(palette);
      this.screenDescriptor = screenDescriptor;
      Painter[] blockArray = blocks;
      int count = blocks.length;

      for(int i = 0; i < count; ++i) {
         Painter block = blockArray[i];
         // Unlike attachBlock, image blocks are claimed here without checking whether another
         // image already owns them.
         BaseImage containedImage = TypeUtil.castTo(block, BaseImage.class);
         if (containedImage != null) {
            containedImage.setContainer(this);
         }

         ApplicationExtension applExt = TypeUtil.castTo(block, ApplicationExtension.class);
         if (applExt != null) {
            try {
               byte[] auth = applExt.getAuthenticationCode();
               // The authentication code must be exactly the three ASCII bytes of "XMP"; the
               // masked comparisons compare them byte for byte.
               byte[] xmpKey = CodePage.getASCII().encodeString("XMP");
               // XMP metadata is stored in an application extension with id "XMP Data" and code "XMP"
               if ("XMP Data".equals(applExt.getApplicationId()) && auth != null && auth.length == 3 && (auth[0] & '\uffff') == (xmpKey[0] & '\uffff') && (auth[1] & '\uffff') == (xmpKey[1] & '\uffff') && (auth[2] & '\uffff') == (xmpKey[2] & '\uffff')) {
                  byte[] xmpData = applExt.getDataBlocks();
                  // The read length is the data length less 257: 1,000 bytes of data give 743,
                  // while 257 or fewer give zero or less and nothing is parsed.
                  int xmpSize = xmpData.length - 257;
                  if (xmpSize > 0) {
                     EncodedStream enc = new EncodedStream(CodePage.getUTF8());
                     AsyncStream buf = new ByteArrayStream(xmpData);

                     try {
                        String xmp = enc.readString(buf, xmpSize);
                        // If several extensions match, each overwrites dataBlock, so the last one
                        // in block order wins.
                        this.dataBlock = (new XmpMetaParser(xmp)).getXmp();
                     } finally {
                        // The stream is disposed even when parsing throws; that exception is then
                        // dropped by the catch below and dataBlock keeps its earlier value.
                        buf.dispose();
                     }
                  }
               }
            } catch (RuntimeException ignored) {
               // Unreadable XMP data is skipped.
            }
         }
      }

      this.blocks.addArray(blocks);
      this.writeTrailer = writeTrailer;
      this.activeFrame = activeFrame;
      // The accessor holds this image, not a frame, so its calls follow later changes to
      // activeFrame.
      this.setDrawingContext(new PixelAccessor(this));
   }

   /**
    * Rejects null with ArgumentNullException and an image block owned by another image with
    * ArgumentOutOfRangeException; an image block with no container, or already owned by this GIF,
    * is accepted and appended at the end.
    */
   private void attachBlock(Painter block) {
      this.ensureNotDisposed();
      if (block != null) {
         BaseImage containedImage = TypeUtil.castTo(block, BaseImage.class);
         if (containedImage != null && containedImage.getContainer() != null && containedImage.getContainer() != this) {
            throw new ArgumentOutOfRangeException("block", "The block belongs to other image and cannot be added to this GIF image.");
         } else {
            this.blocks.add(block);
            if (containedImage != null) {
               containedImage.setContainer(this);
            }

         }
      } else {
         throw new ArgumentNullException("block");
      }
   }

   /**
    * Non-image blocks are removed without an ownership check, but an image block must have this
    * GIF as its container, so one with no container also throws.
    */
   private void detachBlock(Painter block) {
      this.ensureNotDisposed();
      if (block != null) {
         BaseImage containedImage = TypeUtil.castTo(block, BaseImage.class);
         if (containedImage != null && containedImage.getContainer() != this) {
            throw new ArgumentOutOfRangeException("block", "The block does not belong to the current GIF image.");
         } else {
            this.blocks.remove(block);
            if (containedImage != null) {
               containedImage.setContainer(null);
            }

            // Reference comparison: detaching the active frame leaves the image with no active
            // frame, so pixel access fails until another is set.
            if (this.activeFrame == block) {
               this.activeFrame = null;
            }

         }
      } else {
         throw new ArgumentNullException("block");
      }
   }

   public static GifImage create(GifHeader screenDescriptor, Painter[] blocks, ShapePath palette, boolean writeTrailer, GifFrame activeFrame) {
      return new GifImage(screenDescriptor, blocks, palette, writeTrailer, activeFrame);
   }

   /**
    * Returns the result of toBlockArray, taken under the lock after pending state is flushed.
    */
   public final Painter[] getBlocks() {
      synchronized(this.stateLock) {
         try {
            this.ensureFlushed();
            return this.toBlockArray();
         } finally {
            this.resetEvents();
         }
      }
   }

   @Override
   protected final void onImageModeChanging(ShapePath oldPalette, ShapePath newPalette) {
      // Only counts 2, 4, 8, 16, 32, 64, 128 and 256 pass; a 24-entry palette throws, while a null
      // palette is passed through to the base class.
      if (newPalette != null && newPalette.getEntryCount() != 2 && newPalette.getEntryCount() != 4 && newPalette.getEntryCount() != 8 && newPalette.getEntryCount() != 16 && newPalette.getEntryCount() != 32 && newPalette.getEntryCount() != 64 && newPalette.getEntryCount() != 128 && newPalette.getEntryCount() != 256) {
         throw new ResultError("The color palette cannot be changed as palette specified should contain entries count equal to power of 2. Minimal palette size is 2, maximal is 256.");
      } else {
         super.onImageModeChanging(oldPalette, newPalette);
      }
   }

   @Override
   public final boolean isReadOnly() {
      // Only AbstractStreamWriter blocks count: the loop stops at the first one that is not
      // read-only and returns false; with no such blocks, or all read-only, the result is true.
      Painter[] blocks = this.toBlockArray();
      boolean res = true;

      for(int i = 0; i < blocks.length; ++i) {
         if (blocks[i] instanceof AbstractStreamWriter) {
            res = ((AbstractStreamWriter)blocks[i]).isReadOnly();
            if (!res) {
               break;
            }
         }
      }

      return res;
   }

   @Override
   protected final void onDispose() {
      // Disposes every block that is Disposable2 and empties the list under the lock; the active
      // frame is dropped and the base class disposed only after the lock is released.
      synchronized(this.stateLock) {
         try {
            this.ensureFlushed();
            GenericList.ListCursor<Painter> iterator = this.blocks.cursor();

            try {
               while(iterator.hasNext()) {
                  Painter item = iterator.next();
                  Disposable2 processable = TypeUtil.castTo(item, Disposable2.class);
                  if (processable != null) {
                     processable.dispose();
                  }
               }
            } finally {
               // A cursor is disposed only when it implements Disposable2.
               if (TypeUtil.isInstanceOf(iterator, Disposable2.class)) {
                  iterator.dispose();
               }

            }

            this.blocks.clear();
         } finally {
            this.resetEvents();
         }
      }

      this.activeFrame = null;
      super.onDispose();
   }

   public final GifHeader getDescriptor() {
      return this.screenDescriptor;
   }

   public final GifFrame getActiveFrame() {
      return this.activeFrame;
   }

   @Override
   protected final boolean supportsLayer(int layer) {
      // Layers 1 and 2 are always reported as supported; any other layer is decided by the base
      // class.
      return layer != 2 && layer != 1 ? super.supportsLayer(layer) : true;
   }

   @Override
   public final long getDataSize() {
      return 4L;
   }

   @Override
   public final void resizeInternal(int newWidth, int newHeight, int op) {
      synchronized(this.stateLock) {
         try {
            this.ensureFlushed();
            this.ensureNotDisposed();
            if (newWidth <= 0) {
               throw new ArgumentOutOfRangeException("newWidth", "The new width should be positive number and at least 1.");
            }

            if (newHeight <= 0) {
               throw new ArgumentOutOfRangeException("newHeight", "The new height should be positive number and at least 1.");
            }

            GenericList.ListCursor<Painter> iterator = this.blocks.cursor();

            try {
               while(iterator.hasNext()) {
                  Painter b = iterator.next();
                  GifFrame frame = TypeUtil.castTo(b, GifFrame.class);
                  if (frame != null) {
                     frame.resizeInternal(newWidth, newHeight, op);
                  }
               }
            } finally {
               if (TypeUtil.isInstanceOf(iterator, Disposable2.class)) {
                  iterator.dispose();
               }

            }

            this.screenDescriptor.setWidth(TypeUtil.convert(newWidth, 9));
            this.screenDescriptor.setHeight(TypeUtil.convert(newHeight, 9));
         } finally {
            this.resetEvents();
         }

      }
   }

   @Override
   public final int getFrameCount() {
      // The count comes from the active frame alone, so with no active frame it is 0 whatever
      // blocks are present.
      return this.activeFrame != null ? this.activeFrame.getFrameCount() : 0;
   }

   @Override
   protected final void writeContent(AsyncStream stream) {
      this.ensureNotDisposed();
      this.prepareWrite();
      OffsetStream s = new OffsetStream(stream);

      try {
         this.screenDescriptor.write(s);
         if (this.getPalette() != null) {
            GifStreamUtils.writePalette(s, this.getPalette());
         }

         // Matches are gathered in one pass and detached in a second, so the block list is not
         // changed while its cursor is open.
         GenericList<Painter> xmpBlocks = new GenericList<>();
         byte[] xmpKeyContent = CodePage.getASCII().encodeString("XMP");
         GenericList.ListCursor<Painter> iterator = this.blocks.cursor();

         // Existing XMP blocks are collected and replaced by the current metadata
         try {
            while(iterator.hasNext()) {
               Painter e = iterator.next();
               ApplicationExtension applExt = TypeUtil.castTo(e, ApplicationExtension.class);
               if (applExt != null) {
                  byte[] keyContent = applExt.getAuthenticationCode();
                  if ("XMP Data".equals(applExt.getApplicationId()) && keyContent.length == 3 && (keyContent[0] & 255) == (xmpKeyContent[0] & 255) && (keyContent[1] & 255) == (xmpKeyContent[1] & 255) && (keyContent[2] & 255) == (xmpKeyContent[2] & 255)) {
                     xmpBlocks.add(applExt);
                  }
               }
            }
         } finally {
            if (TypeUtil.isInstanceOf(iterator, Disposable2.class)) {
               iterator.dispose();
            }

         }

         GenericList.ListCursor<Painter> xmpIterator = xmpBlocks.cursor();

         try {
            while(xmpIterator.hasNext()) {
               Painter b = xmpIterator.next();
               this.detachBlock(b);
            }
         } finally {
            if (TypeUtil.isInstanceOf(xmpIterator, Disposable2.class)) {
               xmpIterator.dispose();
            }

         }

         // With no metadata the old XMP blocks stay removed and none is added, so the output
         // carries no XMP.
         XmpDocument meta = this.dataBlock;
         if (meta != null) {
            String xmp = meta.serialize();
            byte[] xmpContent = CodePage.getUTF8().encodeString(xmp);
            ApplicationExtension b = new ApplicationExtension();
            b.setApplicationId("XMP Data");
            b.setAuthenticationCode(xmpKeyContent);
            b.setDataBlocks(xmpContent);
            // The new extension is appended, so it is painted after every other block; attachBlock
            // is called while the lock taken by this method's callers may be held.
            this.attachBlock(b);
         }

         iterator = this.blocks.cursor();

         try {
            while(iterator.hasNext()) {
               Painter b = iterator.next();
               // Blocks paint to the stream that the OffsetStream wraps, while the descriptor,
               // palette and trailer go through the wrapper itself.
               b.paint(s.getStream());
            }
         } finally {
            if (TypeUtil.isInstanceOf(iterator, Disposable2.class)) {
               iterator.dispose();
            }

         }

         if (this.writeTrailer) {
            // GIF trailer ';'
            s.writeByte((byte)59);
         }

         // Truncating at the current position drops any bytes left past the new end by earlier,
         // longer content.
         s.setLength(s.getPosition());
      } finally {
         try {
            StreamPool.finish(s);
         } finally {
            s.close();
         }
      }
   }

   @Override
   public final void propagateState(Object state) {
      // The state goes to the base class first, then to each GifFrame block in list order; other
      // block types do not receive it.
      super.propagateState(state);
      GenericList.ListCursor<Painter> iterator = this.blocks.cursor();

      try {
         while(iterator.hasNext()) {
            Painter e = iterator.next();
            GifFrame frm = TypeUtil.castTo(e, GifFrame.class);
            if (frm != null) {
               BaseRasterImage img = (BaseRasterImage)frm;
               img.propagateState(state);
            }
         }
      } finally {
         if (TypeUtil.isInstanceOf(iterator, Disposable2.class)) {
            iterator.dispose();
         }

      }

   }

   public final Painter[] toBlockArray() {
      // The array is rebuilt on every call, so callers get a snapshot of the current order.
      return this.blocks.toArray(new Painter[0]);
   }

   @Override
   public final int getHeight() {
      // With an active frame its height is reported; otherwise the height stored in the screen
      // descriptor is used.
      return this.activeFrame != null ? this.activeFrame.getHeight() : this.screenDescriptor.getHeight();
   }

   @Override
   public final int getWidth() {
      return this.activeFrame != null ? this.activeFrame.getWidth() : this.screenDescriptor.getWidth();
   }

   @Override
   public final void flushPending() {
      // Under the lock, only blocks that are AbstractStreamWriter are asked to flush, in list
      // order.
      synchronized(this.stateLock) {
         try {
            this.ensureFlushed();
            Painter[] blocks = this.toBlockArray();

            for(int i = 0; i < blocks.length; ++i) {
               if (blocks[i] instanceof AbstractStreamWriter) {
                  ((AbstractStreamWriter)blocks[i]).flushPending();
               }
            }
         } finally {
            this.resetEvents();
         }

      }
   }

   public final void addBlock(Painter block) {
      synchronized(this.stateLock) {
         try {
            this.ensureFlushed();
            this.attachBlock(block);
         } finally {
            this.resetEvents();
         }

      }
   }

   @Override
   public final boolean isMultiFrame() {
      return Color2.notEquals(this.getDefaultSettings(), Color2.newEmpty());
   }

   @Override
   protected final void onImageModeChanged(ShapePath oldPalette, ShapePath newPalette) {
      // Keeps the screen descriptor's palette in step with the image before the base class
      // completes the change.
      this.screenDescriptor.setPalette(newPalette);
      super.onImageModeChanged(oldPalette, newPalette);
   }

   public final boolean hasBackgroundColor() {
      // True when getDefaultSettings resolves the background index to a non-empty color.
      return Color2.notEquals(this.getDefaultSettings(), Color2.newEmpty());
   }

   public final boolean hasGlobalColorTable() {
      return this.screenDescriptor.isSorted();
   }

   public final void removeBlock(Painter block) {
      synchronized(this.stateLock) {
         try {
            this.ensureFlushed();
            this.detachBlock(block);
         } finally {
            this.resetEvents();
         }

      }
   }

   @Override
   public final boolean isContentReadOnly() {
      return this.activeFrame.isContentReadOnly();
   }

   /**
    * Applies the same ownership check as attachBlock but places the block at index in the write
    * order.
    */
   public final void insertBlock(int index, Painter block) {
      this.ensureNotDisposed();
      BaseImage containedImage = TypeUtil.castTo(block, BaseImage.class);
      if (containedImage != null && containedImage.getContainer() != null && containedImage.getContainer() != this) {
         throw new ArgumentOutOfRangeException("block", "The block belongs to other image and cannot be inserted into this GIF image.");
      } else {
         this.blocks.insertAt(index, block);
         if (containedImage != null) {
            containedImage.setContainer(this);
         }

      }
   }

   @Override
   public final void storeMetadata(XmpDocument meta) {
      // The metadata is kept only in dataBlock; it reaches the block list as an XMP extension on
      // the next writeContent.
      this.dataBlock = meta;
   }

   @Override
   protected final void processPixels(IntRectangle bounds, int[] pixels) {
      BaseRasterImage activeFrame = this.activeFrame;
      // Saving pixels requires an active frame; without one a ResultError is thrown and no pixels
      // are written.
      if (activeFrame != null) {
         activeFrame.visit(bounds.copy(), pixels);
      } else {
         throw new ResultError("Cannot save pixels as no active GIF frame exists. Select an active frame first.");
      }
   }

   @Override
   public final Color2 getConfig() {
      return this.activeFrame.getConfig();
   }

   @Override
   public final XmpDocument createMetadata() {
      return this.dataBlock;
   }

   @Override
   public final Color2 getDefaultSettings() {
      Color2 res = Color2.newEmpty();
      // The background index byte is masked to 0..255: a stored byte of -1 becomes 255, which
      // selects entry 255 in a 256-entry palette but leaves the color empty with a 16-entry
      // palette or no palette.
      int idx = this.screenDescriptor.getBackgroundIndex() & 255;
      if (this.getPalette() != null && idx < this.getPalette().getEntryCount()) {
         this.getPalette().getSegment(idx).copyTo(res);
      }

      return res;
   }

   /**
    * Drawing context that holds the image rather than a frame and resolves the active frame on
    * every call.
    */
   static final class PixelAccessor implements DrawingContext {
      private final GifImage image;

      public PixelAccessor(GifImage image) {
         this.image = image;
      }

      @Override
      public final void drawShape(IntRectangle bounds, ShapeMapper visitor) {
         // The field is read once into a local, so the null check and the call use the same frame.
         GifFrame activeFrame = this.image.activeFrame;
         if (activeFrame != null) {
            activeFrame.drawShape(bounds.copy(), visitor);
         } else {
            throw new ResultError("Cannot load pixels as no active GIF frame exists. Select an active frame first.");
         }
      }

      @Override
      public final ImageSettings getTransform() {
         return this.image.activeFrame.getTransform();
      }

      @Override
      public final void applyTo(IntRectangle bounds, ImageSettings transform, PixelDecoder action) {
         this.image.activeFrame.applyTo(bounds.copy(), transform, action);
      }

      @Override
      public final boolean isDirty() {
         return this.image.activeFrame.isDirty();
      }
   }
}
