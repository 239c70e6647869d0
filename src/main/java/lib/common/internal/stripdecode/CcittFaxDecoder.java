/*
 * Decodes fax-coded strips of a TIFF image into int pixel arrays and passes them to a ShapeMapper.
 * decodeStrip wraps the strip in a StripDecoder, or in a Mode2dStripDecoder when the image is
 * padded, and hands it to InterlaceProcessor. The StripDecoder constructor picks one of four
 * DecoderBase subclasses from the compression value and the T4 options. Each accepted rectangle
 * then runs through decodeImage and decodeRows, reading bits from a WaveletDecoder and writing
 * runs through a LayerCoder. A row decoder and its ReferenceLineDecoder share that reader and
 * writer, and bad input goes through handleError under the recovery mode taken from
 * PaintAttributes.
 */
package lib.common.internal.stripdecode;

import app.errors.KeyError;
import codec.model.TiffFieldSet;
import flags.FlagSet;
import djvu.codec.wavelet.DecodeStep;
import djvu.codec.wavelet.LayerCoder;
import djvu.codec.wavelet.StateSnapshot;
import djvu.codec.wavelet.WaveletDecoder;
import app.image.decode.StripReader;
import app.exceptions.ArgumentRangeException;
import imaging.lib.core.internal.formats.tiff.faxtables.FaxCodeTables;
import imaging.lib.core.internal.formats.tiff.reader.RowDecodeListener;
import imaging.lib.core.internal.formats.tiff.reader.RowDecodeTask;
import app.arrays.dynamic.SystemStrings;
import app.buffer.view.ImageConsumer;
import app.buffer.view.InterlaceProcessor;
import app.buffer.view.KeyedFlag;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import app.codec2.BinaryReader;
import tiff.tags.CompressionTag;

/**
 * Strip reader for fax-compressed TIFF data; the decoding itself lives in the nested StripDecoder
 * hierarchy.
 */
public class CcittFaxDecoder extends StripReader
{

   /**
    * Recovery and fill settings, passed to InterlaceProcessor and read by the nested decoders
    * through parent.options; may be null, which leaves recovery mode 0.
    */
   private final PaintAttributes options;

   public CcittFaxDecoder(TiffFieldSet fields, int x, int y, PaintAttributes options)
   {
      super(fields, x, y);
      this.options = options;
   }

   /**
    * Padded images decode against the full image rectangle through the row-task path; other images
    * decode only the requested strip.
    */
   @Override
   public void decodeStrip(BinaryReader reader, IntRectangle strip, ShapeMapper imageStream)
   {
      IntRectangle offsets = padded ? new IntRectangle(0, 0, width, height) : strip;
      // The decoder is built once per call, so its bit reader starts at the block that holds
      // strip.getMinY().
      InterlaceProcessor.processDefault(strip, padded ? new Mode2dStripDecoder(this, reader, imageStream, offsets) : new StripDecoder(this, reader, imageStream, strip), this.options);
   }

   /**
    * Strip decoder used for padded images: rows are decoded on demand through RowDecodeTask
    * callbacks rather than per strip.
    */
   static final class Mode2dStripDecoder extends StripDecoder implements RowDecodeListener
   {

      private final CcittFaxDecoder outerDecoder;

      public Mode2dStripDecoder(CcittFaxDecoder parent, BinaryReader reader, ShapeMapper imageStream, IntRectangle strip)
      {
         super(parent, reader, imageStream, strip);
         this.outerDecoder = parent;
      }

      /**
       * Replaces the shared LayerCoder with one targeting the given rectangle, moves the bit
       * reader by offset, then decodes that rectangle into a new pixel array.
       */
      @Override
      public final int[] decodeRowCodes(int offset, int startCode, int lastPos, IntRectangle orientation)
      {
         // The last argument here tests PhotometricInterpretation == 0, while the StripDecoder
         // constructor tests != 1; both decide how the coder treats the two colours.
         stripCodec.setLayerCoder(new LayerCoder(orientation, outerDecoder.width, 0, outerDecoder.getFields().getPhotometricInterpretation() == 0));
         this.stripCodec.skipBits(offset);
         return this.stripCodec.decodeImage(orientation);
      }

      /**
       * Hands the row to a RowDecodeTask sized from the parent image, passing this object as the
       * listener that decodes row codes.
       */
      @Override
      public final void accept(IntRectangle row)
      {
         RowDecodeTask task = new RowDecodeTask(outerDecoder.getBlockWidth(), outerDecoder.width, outerDecoder.height, this.imageStream);
         task.decodeRowCodes(row, this);
      }

   }

   /**
    * Decodes one strip rectangle with the codec chosen in the constructor, then forwards the
    * pixels, whole or cut into sub-rectangles, to the ShapeMapper.
    */
   static class StripDecoder implements ImageConsumer
   {

      /**
       * Holds pixels decoded for one rectangle and maps that rectangle, or any sub-rectangle lying
       * inside it, to the ShapeMapper.
       */
      public static class PreviousImageCopier implements ImageConsumer
      {

         private final ShapeMapper mapper;

         private final int[] samples;

         /**
          * Own copy of the decoded rectangle, taken at construction, so later changes to the
          * caller's rectangle do not move the offsets.
          */
         private final IntRectangle prevRect;

         public PreviousImageCopier(int[] samples, ShapeMapper imageStream, IntRectangle strip)
         {
            this.prevRect = new IntRectangle();
            this.mapper = imageStream;
            this.samples = samples;
            strip.copyTo(this.prevRect);
         }

         /**
          * Slices the requested rectangle out of samples, which is laid out row-major with the
          * width of prevRect.
          */
         @Override
         public final void accept(IntRectangle strip)
         {
            // An identical rectangle needs no copying; the decoded array is mapped as is.
            if (IntRectangle.sameBounds(strip, this.prevRect))
            {
               mapper.map(strip, samples, strip.getLocation(), new Point2(strip.getMaxX(), strip.getMaxY()));
               return;
            }
            int width = strip.getWidth();
            int size = strip.getHeight() * width;
            int[] pix = new int[size];
            // Row offset of the request inside the decoded area; the request is assumed to lie
            // within prevRect.
            int startY = strip.getY() - this.prevRect.getY();
            int prevWidth = this.prevRect.getWidth();
            int dstPos = 0;
            // With equal column range, the rows are contiguous in samples, so one arraycopy of
            // height × width values is enough.
            if (strip.getX() == this.prevRect.getX() && (strip.getMaxX()) == (this.prevRect.getMaxX()))
            {
               System.arraycopy(samples, startY * prevWidth, pix, 0, size);
            }
            else
            {
               // Copies the requested columns row by row out of the wider decoded area.
               int offsetX = strip.getX() - this.prevRect.getX();
               int height = strip.getHeight();
               while (dstPos < height)
               {
                  // Example: prevRect x=0,y=10,w=8 and request x=2,y=11,w=3,h=2 gives startY=1,
                  // offsetX=2; row 0 copies samples[10..12] to pix[0..2], row 1 copies
                  // samples[18..20] to pix[3..5].
                  System.arraycopy(samples, startY * prevWidth + offsetX, pix, dstPos * width, width);
                  dstPos += 1;
                  startY += 1;
               }
            }
            mapper.map(strip, pix, strip.getLocation(), new Point2(strip.getMaxX(), strip.getMaxY()));
         }
      }

      /**
       * Decodes two-dimensional rows against a reference line held as alternating run lengths,
       * writing runs through the shared LayerCoder.
       */
      static final class ReferenceLineDecoder extends DecoderStateBase
      {

         private final int lineWidth;

         /**
          * Run lengths of the reference row, as returned by LayerCoder.saveChanges or set to
          * {lineWidth, 0} for a blank start; null means no reference exists.
          */
         private int[] referenceChanges;

         /**
          * Position on the reference line reached by summing referenceChanges[0..index0-1].
          */
         private int a0;

         /**
          * Column already written in the row being decoded; reaching lineWidth ends the row.
          */
         private int posA0;

         /**
          * Index of the next reference run not yet added into a0.
          */
         private int index0;

         public ReferenceLineDecoder(LayerCoder coder, int size, WaveletDecoder corrector, PaintAttributes options)
         {
            super(corrector, coder, options);
            this.lineWidth = size;
         }

         /**
          * Vertical mode: the next change in the current row sits offset0 columns from the next
          * reference change beyond posA0. The run up to it is filled, then a0/index0 are moved to
          * stay just ahead of the new position.
          */
         private void advanceVertical(int offset0)
         {
            int iter = index0;
            int a0iter = a0;
            // a0iter starts at the next reference change after a0.
            if (iter < referenceChanges.length)
            {
               a0iter += referenceChanges[iter];
            }
            // Moves over pairs of reference changes until one lies past the current position.
            if (posA0 > 0 || a0iter + offset0 < 0)
            {
               for (int i = 1; iter + i + 1 < referenceChanges.length && (!(a0iter > posA0) || !(a0iter + offset0 > posA0)); i += 2)
               {
                  a0iter += referenceChanges[iter + i] + referenceChanges[iter + i + 1];
               }
            }
            a0iter += offset0;
            int count = a0iter - posA0;
            // A zero or negative run means the code points at or behind the current position; the
            // row is abandoned by jumping posA0 to the end.
            if (count <= 0 && index0 > 0)
            {
               this.handleError("Vertical code is incorrect.");
               posA0 = lineWidth;
               return;
            }
            this.coder.fillRun(count);
            this.coder.commit();
            this.posA0 = a0iter;
            // If the new position ran past a0 in the backward direction, a0 steps back one run so
            // the next lookup starts from the correct reference change.
            if (a0 > this.posA0)
            {
               if (index0 == 0)
               {
                  this.handleError("Cannot adjust reference position backwards. No more changes exist.");
                  posA0 = lineWidth;
                  return;
               }
               this.a0 -= referenceChanges[--this.index0];
            }
            else if (index0 < referenceChanges.length)
            {
               // Example: changes {3,5,4,0}, a0=0, posA0=0; offset 0 fills 3, posA0=3, a0 becomes
               // 3; the next offset 0 gives 3+5=8, fills 5, posA0=8, and a0 moves to 8.
               this.a0 += referenceChanges[index0++];
               while (this.a0 < lineWidth && index0 < referenceChanges.length - 1)
               {
                  if (referenceChanges[index0] + this.a0 > this.posA0)
                  {
                     break;
                  }
                  this.a0 += referenceChanges[index0++];
                  this.a0 += referenceChanges[index0++];
               }
            }
         }

         /**
          * Horizontal mode half: reads make-up codes and one terminating code for the current
          * colour and writes their summed run. code is the bit width read each step; returns false
          * when the row had to be abandoned.
          */
         private boolean decodeHorizontal(int code)
         {
            int[] codes = FaxCodeTables.whiteCodes();
            if ((this.coder.currentColor()) == 1)
            {
               codes = FaxCodeTables.blackCodes();
            }
            boolean ok = true;
            boolean done = false;
            int l = 0;
            while (!done)
            {
               StateSnapshot snapshot = wavelet.readBits(code, true);
               int status1 = snapshot.status;
               // A zero count or any non-zero status is treated as unreadable input; posA0 jumps
               // to lineWidth so the calling row loop stops.
               if (snapshot.count <= 0 || status1 != 0)
               {
                  this.handleError(snapshot.message);
                  this.posA0 = lineWidth;
                  return false;
               }
               DecodeStep dc = DecodeStep.lookupStep(codes, snapshot.count);
               // The low byte of the matched code is the number of bits this code takes, consumed
               // only after the lookup.
               this.wavelet.skipBits(dc.getCode() & 255);
               switch(dc.getOp())
               {
                  // Ops 0 and 12 end horizontal decoding with failure.
                  case 0:
                  case 12:
                     this.handleError("EOL has been found");
                     this.posA0 = lineWidth;
                     done = true;
                     ok = false;
                     break;
                  // A terminating code closes the run, e.g. make-up 64 plus terminating 5 writes a
                  // run of 69.
                  case 7:
                  case 8:
                     l += dc.getArg();
                     coder.fillRun(l);
                     coder.commit();
                     this.posA0 += l;
                     done = true;
                     break;
                  // Make-up codes only add to l; the loop reads again.
                  case 9:
                  case 10:
                  case 11:
                     l += dc.getArg();
                     break;
                  default:
                     break;
               }
            }
            return ok;
         }

         /**
          * Installs a new reference row and rewinds all three positions, so it must be called
          * before each two-dimensional row.
          */
         public final void setReferenceChanges(int[] chs)
         {
            this.referenceChanges = (chs);
            this.index0 = 0;
            this.a0 = 0;
            this.posA0 = 0;
         }

         /**
          * Reads 7-bit mode codes until posA0 reaches lineWidth, dispatching pass, horizontal,
          * vertical and end-of-line steps. Failures end the row by setting posA0 to lineWidth.
          */
         public final void decodeTwoDimRow()
         {
            String msg;
            // Without a reference row no mode can be resolved, so the error path below runs at
            // once.
            if (this.referenceChanges == null)
            {
               msg = ("Cannot perform 2d decoding. Missing changes from previous row.");
            }
            else
            {
               while (true)
               {
                  if (posA0 >= this.lineWidth)
                  {
                     return;
                  }
                  StateSnapshot snapshot = wavelet.readBits(7, true);
                  // Status 2 stops the row; a non-zero snapshot.value selects a recovery mode
                  // directly instead of the configured one.
                  if (snapshot.status == 2)
                  {
                     msg = snapshot.message;
                     if (snapshot.value != 0)
                     {
                        this.recoverFromError(snapshot.value, msg);
                        this.posA0 = lineWidth;
                        return;
                     }
                     // With value 0 the loop exits to the shared error path, which uses the
                     // configured recovery mode.
                     break;
                  }
                  int i = snapshot.count;
                  int[] temp0 = FaxCodeTables.modeCodes();
                  DecodeStep cmd = DecodeStep.lookupStep(temp0, i);
                  wavelet.skipBits(cmd.getCode() & 255);
                  byte temp1 = cmd.getOp();
                  int pass;
                  int v0;
                  switch(temp1)
                  {
                     // Pass mode: skips two reference runs and fills up to the resulting a0
                     // without commit(); it needs two remaining runs.
                     case 1:
                        if (this.index0 + 1 >= this.referenceChanges.length)
                        {
                           this.handleError("Cannot do pass. There is no more changes exist.");
                           this.posA0 = lineWidth;
                        }
                        else
                        {
                           this.a0 += referenceChanges[this.index0++];
                           this.a0 += referenceChanges[this.index0++];
                           pass = a0 - posA0;
                           this.coder.fillRun(pass);
                           this.posA0 += pass;
                        }
                        break;
                     // Horizontal mode: two runs, the first with the current colour's code width
                     // (12 for colour 0, 13 otherwise) and the second with the other width. &&
                     // skips the second if the first fails.
                     case 2:
                        int color = this.coder.currentColor();
                        int temp = 13;
                        v0 = 12;
                        if (color == 0)
                        {
                           temp = 12;
                           v0 = 13;
                        }
                        if (decodeHorizontal(temp) && decodeHorizontal(v0))
                        {
                           // After both runs, a0 is advanced in pairs so the next reference change
                           // lies beyond posA0.
                           while (index0 < referenceChanges.length - 1)
                           {
                              if (a0 + referenceChanges[index0] > posA0)
                              {
                                 break;
                              }
                              this.a0 += referenceChanges[index0++];
                              this.a0 += referenceChanges[index0++];
                           }
                        }
                        break;
                     // Cases 3–5 are vertical codes with offset 0, +arg and −arg.
                     case 3:
                        advanceVertical(0);
                        break;
                     case 4:
                        advanceVertical(cmd.getArg());
                        break;
                     case 5:
                        advanceVertical(-cmd.getArg());
                        break;
                     // Op 12 fills whatever is left of the row, ending the loop.
                     case 12:
                        pass = lineWidth - posA0;
                        if (pass > 0)
                        {
                           this.coder.fillRun(pass);
                           this.posA0 += pass;
                        }
                        break;
                     default:
                        break;
                  }
               }
            }
            // Reached only on a missing reference row or a status-2 read with value 0.
            this.handleError(msg);
            this.posA0 = lineWidth;
         }

      }

      /**
       * State shared by all decoders: the bit source, the current pixel writer and the
       * error-recovery settings.
       */
      public abstract static class DecoderStateBase
      {

         protected final WaveletDecoder wavelet;

         protected LayerCoder coder;

         /**
          * Taken from options.getKind(); 0 by default, which makes every error throw.
          */
         private int recoveryMode;

         /**
          * ARGB colour used to fill pixels skipped during recovery; 0 when options is null.
          */
         private int fillValue;

         protected DecoderStateBase(WaveletDecoder corrector, LayerCoder coder, PaintAttributes options)
         {
            this.wavelet = corrector;
            this.coder = coder;
            if (options != null)
            {
               this.recoveryMode = options.getKind();
               this.fillValue = options.getColor().toArgb();
            }
         }

         public void setLayerCoder(LayerCoder l_)
         {
            this.coder = l_;
         }

         /**
          * Passes the offset to the wavelet's valueAt; Mode2dStripDecoder calls it before decoding
          * a rectangle.
          */
         public final void skipBits(int i)
         {
            this.wavelet.valueAt(i);
         }

         // Mode 0 throws; modes 1 and 2 move the coder on and fill with the configured value.
         protected final void recoverFromError(int i, String s)
         {
            // Modes other than 0–2 are rejected with ArgumentRangeException.
            switch(i)
            {
               case 0:
                  throw (new KeyError("Cannot decode strip " + this.wavelet.getBlockIndex() + ". Details: " + s));
               case 1:
                  // Mode 1 asks the bit source which position to resume at, given the coder's
                  // current position, and fills up to it.
                  int x = this.wavelet.peekValue(coder.getPosition());
                  coder.seekTo(x, this.fillValue);
                  break;
               case 2:
                  // Mode 2 moves the coder forward by exactly one position.
                  coder.seekTo(this.coder.getPosition() + 1, this.fillValue);
                  break;
               default:
                  throw (new ArgumentRangeException("recoveryMode"));
            }
         }

         /**
          * Applies the recovery mode configured at construction; mode 0 turns every reported error
          * into a KeyError.
          */
         protected final void handleError(String msg)
         {
            this.recoverFromError(this.recoveryMode, msg);
         }

      }

      /**
       * Adds one-dimensional run decoding, where rows are made of alternating white and black code
       * runs, to DecoderBase.
       */
      public abstract static class RowDecoderBase extends DecoderBase
      {

         private final int lineWidth;

         /**
          * Column reached in the current row; reset only when the coder reports a row boundary, so
          * a row split across calls continues where it stopped.
          */
         private int columnPos;

         /**
          * Sum of make-up codes waiting for their terminating code; kept across calls and cleared
          * only when a run is written.
          */
         private int pendingRun;

         protected RowDecoderBase(int size, WaveletDecoder corrector, LayerCoder coder, PaintAttributes options, IntRectangle strip)
         {
            super(corrector, coder, options, strip);
            this.lineWidth = size;
         }

         // Decodes one-dimensional runs until the row is full or an EOL code is read.
         protected final void decodeRunRow()
         {
            // A row start resets the column, while a resumed row keeps it.
            if (this.coder.isAtBoundary())
            {
               this.columnPos = 0;
            }
            int color = this.coder.currentColor();
            boolean valueCode = true;
            boolean canEndLine = true;
            while (this.columnPos < this.lineWidth && valueCode)
            {
               // Colour 0 reads 12 bits against the white table; any other colour reads 13 bits
               // against the black table.
               int temp = 13;
               int[] temp1 = FaxCodeTables.blackCodes();
               if (color == 0)
               {
                  temp1 = FaxCodeTables.whiteCodes();
                  temp = 12;
               }
               StateSnapshot snapshot = wavelet.readBits(temp, true);
               // Status 2 abandons the row and suppresses the trailing fill below, since recovery
               // has already moved the coder.
               if (snapshot.status == 2)
               {
                  this.handleError(snapshot.message);
                  this.columnPos = lineWidth;
                  canEndLine = false;
                  break;
               }
               DecodeStep cmd;
               // Other non-zero statuses fall back to the error step instead of a table lookup.
               if (snapshot.status == 0)
               {
                  cmd = DecodeStep.lookupStep(temp1, snapshot.count);
               }
               else
               {
                  cmd = DecodeStep.errorStep();
               }
               // The low byte of the matched code gives the bit count consumed.
               wavelet.skipBits(cmd.getCode() & 255);
               switch(cmd.getOp())
               {
                  // Terminating codes write the pending run plus their own length; the colour is
                  // re-read afterwards because the next table depends on it.
                  case 7:
                  case 8:
                     int run = this.pendingRun + cmd.getArg();
                     this.columnPos += run;
                     this.pendingRun = 0;
                     this.coder.fillRun(run);
                     this.coder.commit();
                     color = this.coder.currentColor();
                     break;
                  // Make-up codes only grow the pending run.
                  case 9:
                  case 10:
                  case 11:
                     this.pendingRun += cmd.getArg();
                     break;
                  // Op 12 stops the row early; the remaining columns are then filled.
                  case 12:
                     valueCode = false;
                     break;
                  default:
                     break;
               }
            }
            // Example: lineWidth 100 with an early stop at column 60 fills the last 40 columns.
            if (canEndLine)
            {
               int spaceRemained = this.lineWidth - this.columnPos;
               if (spaceRemained > 0)
               {
                  this.coder.fillRun(spaceRemained);
               }
            }
         }

      }

      /**
       * Compression value 2: every row is one-dimensional, has no EOL, and starts after
       * wavelet.alignRow().
       */
      public static class Group4Decoder extends RowDecoderBase
      {

         public Group4Decoder(int size, WaveletDecoder corrector, LayerCoder coder, PaintAttributes options, IntRectangle strip)
         {
            super(size, corrector, coder, options, strip);
         }

         @Override
         protected final void decodeRows()
         {
            // nextLine, the block check and alignRow run once per finished row, before the next
            // row is decoded.
            while (coder.hasRemaining())
            {
               if (coder.isFinished())
               {
                  coder.nextLine();
                  super.seekIfAligned();
                  wavelet.alignRow();
               }
               decodeRunRow();
            }
         }

      }

      /**
       * T4 without the two-dimensional option bit: each row starts with an EOL sequence and is
       * then decoded one-dimensionally.
       */
      public static class Group3TwoDimDecoder extends RowDecoderBase
      {

         public Group3TwoDimDecoder(int size, WaveletDecoder corrector, LayerCoder coder, PaintAttributes options, IntRectangle strip)
         {
            super(size, corrector, coder, options, strip);
         }

         @Override
         protected final void decodeRows()
         {
            while (this.coder.hasRemaining())
            {
               if (coder.isFinished())
               {
                  this.coder.nextLine();
                  super.seekIfAligned();
               }
               if (this.coder.isAtBoundary())
               {
                  // The EOL is read only at a row boundary, so a row resumed mid-way is not
                  // checked again.
                  KeyedFlag f = DecoderBase.readKeyedFlag(this.wavelet);
                  if (!f.enabled)
                  {
                     String msg = f.label;
                     this.handleError(msg);
                     // continue re-enters the loop so the coder state left by recovery is checked
                     // again before decoding.
                     continue;
                  }
               }
               decodeRunRow();
            }
         }

      }

      /**
       * T4 with option bit 1: the bit after each EOL chooses a one-dimensional row or a
       * two-dimensional row coded against the previous row.
       */
      public static class Group3MixedDecoder extends RowDecoderBase
      {

         private final ReferenceLineDecoder refLine;

         /**
          * Run lengths of the previous finished row; null after a jump to a new block, so a
          * two-dimensional row there reports an error.
          */
         private int[] refChanges;

         private boolean oneDim;

         public Group3MixedDecoder(int size, WaveletDecoder corrector, LayerCoder coder, PaintAttributes options, IntRectangle strip)
         {
            super(size, corrector, coder, options, strip);
            this.refLine = new ReferenceLineDecoder(coder, size, corrector, options);
         }

         /**
          * Keeps refLine on the same LayerCoder, since Mode2dStripDecoder replaces the coder
          * before each rectangle.
          */
         @Override
         public void setLayerCoder(LayerCoder l_)
         {
            super.setLayerCoder(l_);
            this.refLine.setLayerCoder(l_);
         }

         @Override
         protected final void decodeRows()
         {
            while (this.coder.hasRemaining())
            {
               if (coder.isFinished())
               {
                  // Changes must be saved before nextLine, so they describe the row just
                  // completed.
                  this.refChanges = this.coder.saveChanges();
                  this.coder.nextLine();
                  // A jump to a new block breaks the chain between rows, so the saved reference is
                  // dropped.
                  if (super.seekIfAligned())
                  {
                     this.refChanges = null;
                  }
               }
               if (this.coder.isAtBoundary())
               {
                  KeyedFlag f = DecoderBase.readKeyedFlag(this.wavelet);
                  if (!f.enabled)
                  {
                     String msg = f.label;
                     this.handleError(msg);
                     continue;
                  }
                  // The bit after the EOL tells whether the row is coded one-dimensionally.
                  StateSnapshot oneDimFlagState = this.wavelet.readBits(1, true);
                  if (oneDimFlagState.status != 0)
                  {
                     String msg = oneDimFlagState.message;
                     this.handleError(msg);
                     continue;
                  }
                  // A non-zero bit selects one-dimensional coding.
                  this.oneDim = (oneDimFlagState.count != 0);
                  this.wavelet.skipBits(1);
                  // Only two-dimensional rows need the reference, which also rewinds refLine's
                  // positions.
                  if (!this.oneDim)
                  {
                     this.refLine.setReferenceChanges(this.refChanges);
                  }
               }
               // oneDim is a field, so a row resumed without passing a boundary keeps the mode
               // read at its start.
               if (this.oneDim)
               {
                  decodeRunRow();
               }
               else
               {
                  this.refLine.decodeTwoDimRow();
               }
            }
         }

      }

      /**
       * Compression value 4: every row is two-dimensional, with no EOL, coded against the previous
       * row; the first row uses the reference {lineWidth, 0}.
       */
      public static class Group3ReferenceDecoder extends DecoderBase
      {

         private final ReferenceLineDecoder refLine;

         private final int lineWidth;

         public Group3ReferenceDecoder(int size, WaveletDecoder corrector, LayerCoder coder, PaintAttributes options, IntRectangle strip)
         {
            super(corrector, coder, options, strip);
            this.refLine = new ReferenceLineDecoder(coder, size, corrector, options);
            // {size, 0}: a single run spanning the whole row, used as the reference before any row
            // has been decoded.
            this.refLine.setReferenceChanges(new int[]
            {
               size, 0
            });
            lineWidth = size;
         }

         /**
          * A new coder starts a new rectangle, so the reference is reset to the blank line as
          * well.
          */
         @Override
         public void setLayerCoder(LayerCoder l_)
         {
            super.setLayerCoder(l_);
            this.refLine.setLayerCoder(l_);
            this.refLine.setReferenceChanges(new int[]
            {
               this.lineWidth, 0
            });
         }

         @Override
         protected final void decodeRows()
         {
            while (coder.hasRemaining())
            {
               if (coder.isFinished())
               {
                  // Saved before nextLine so the finished row becomes the next row's reference.
                  int[] changes = this.coder.saveChanges();
                  this.coder.nextLine();
                  // After a jump to a new block the previous row does not precede it, so the blank
                  // reference is used instead.
                  if (super.seekIfAligned())
                  {
                     changes = new int[]
                     {
                        this.lineWidth, 0
                     };
                  }
                  this.refLine.setReferenceChanges(changes);
               }
               this.refLine.decodeTwoDimRow();
            }
         }

      }

      /**
       * Adds rectangle decoding and block re-seeking to the shared state; subclasses supply the
       * row loop in decodeRows.
       */
      public abstract static class DecoderBase extends DecoderStateBase
      {

         /**
          * X of the strip the decoder was built for, compared with each decoded rectangle's X.
          */
         private final int shapeX;

         /**
          * Set by decodeImage; block seeks happen only when the decoded rectangle starts at
          * shapeX.
          */
         private boolean sameOrigin;

         protected DecoderBase(WaveletDecoder corrector, LayerCoder coder, PaintAttributes options, IntRectangle strip)
         {
            super(corrector, coder, options);
            this.shapeX = strip.getX();
         }

         // Skips the zero bits and fill bytes in front of a row, up to and including the terminating one bit.
         protected static KeyedFlag readKeyedFlag(WaveletDecoder corrector)
         {
            KeyedFlag flag = new KeyedFlag();
            flag.enabled = true;
            boolean hasKey = false;
            while (true)
            {
               // Slides one bit at a time until 11 zero bits lie ahead. Status 2 fails with its
               // message; any other non-zero status returns the flag still enabled.
               StateSnapshot temp0 = corrector.readBits(11, false);
               int temp1 = temp0.status;
               if (temp1 == 2)
               {
                  flag.label = temp0.message;
                  flag.enabled = false;
                  break;
               }
               if (temp1 != 0)
               {
                  break;
               }
               // A non-zero 11-bit window means no EOL starts here yet.
               if (corrector.peekBits(11) != 0)
               {
                  corrector.skipBits(1);
                  continue;
               }
               hasKey = true;
               break;
            }
            // Example: 000000000001 is read as one 8-bit zero byte skipped, then a non-zero window
            // 0001xxxx, then four single bits up to and including the 1.
            if (hasKey)
            {
               boolean hasEol = false;
               while (true)
               {
                  StateSnapshot snapshot = corrector.readBits(8, false);
                  int temp0 = snapshot.status;
                  if (temp0 == 2)
                  {
                     flag.label = snapshot.message;
                     flag.enabled = false;
                     break;
                  }
                  if (temp0 != 0)
                  {
                     break;
                  }
                  // A non-zero byte holds the bit that ends the zero run.
                  if (corrector.peekBits(8) != 0)
                  {
                     hasEol = true;
                     break;
                  }
                  corrector.skipBits(8);
               }
               // Consumes bits one at a time through the first 1 bit.
               if (hasEol)
               {
                  while (true)
                  {
                     int temp0 = corrector.peekBits(1);
                     corrector.skipBits(1);
                     if (temp0 != 0)
                     {
                        break;
                     }
                  }
               }
            }
            return flag;
         }

         /**
          * When the coder's position equals the bit source's current value and origins match, the
          * bit reader jumps to that position's block. Returns true so callers can drop the
          * previous-row reference.
          */
         protected final boolean seekIfAligned()
         {
            boolean ok = false;
            if (sameOrigin && this.wavelet.currentValue() == this.coder.getPosition())
            {
               int y = this.coder.getPosition();
               this.wavelet.seekBlock(y);
               ok = true;
            }
            return ok;
         }

         /**
          * Allocates width × height pixels, points the coder at them and runs decodeRows; the
          * returned array is row-major for strip.
          */
         public final int[] decodeImage(IntRectangle strip)
         {
            int[] pix = new int[strip.getWidth() * strip.getHeight()];
            // Must be set before decodeRows, because seekIfAligned reads it during the row loop.
            sameOrigin = (shapeX == strip.getX());
            this.coder.begin(pix, strip);
            this.decodeRows();
            return pix;
         }

         protected abstract void decodeRows();

      }

      /**
       * Destination passed on to PreviousImageCopier.
       */
      protected final ShapeMapper imageStream;

      /**
       * Decoder chosen once from the compression value; it is used for every accepted rectangle.
       */
      protected final DecoderBase stripCodec;

      /**
       * Same PaintAttributes as the parent; it drives both recovery and InterlaceProcessor.
       */
      private final PaintAttributes decodeFilter;

      /**
       * Builds the bit source over the strip blocks, positions it at the strip's first row and
       * chooses the decoder subclass. Unsupported compressions or options throw KeyError here,
       * before any decoding.
       */
      public StripDecoder(CcittFaxDecoder parent, BinaryReader reader, ShapeMapper imageStream, IntRectangle strip)
      {
         this.imageStream = imageStream;
         // Row width is the image width when padded and getBlockWidth() otherwise.
         final int imageWidth = parent.padded ? parent.width : parent.getBlockWidth();
         int bits = parent.getBlockHeight();
         final TiffFieldSet fields = parent.getFields();
         // The block height is passed as bits alongside the block offsets and byte counts, so the
         // reader can locate rows inside blocks.
         WaveletDecoder corrector = new WaveletDecoder(reader, fields, parent.getImageHeight(), parent.blockOffsets, parent.blockByteCounts, bits);
         // The returned block index becomes the LayerCoder's starting position.
         int index = corrector.seekBlock(strip.getMinY());
         LayerCoder coder = new LayerCoder(strip, parent.getBlockWidth(), index, fields.getPhotometricInterpretation() != 1);
         this.decodeFilter = parent.options;
         // 2 selects Group4Decoder, 3 the T4 variants and 4 Group3ReferenceDecoder.
         switch(parent.getCompression())
         {
            case 2:
               stripCodec = new Group4Decoder(imageWidth, corrector, coder, this.decodeFilter, strip);
               break;
            case 3:
            {
               long options = fields.getT4Options();
               // T4 option bit 2 (uncompressed mode) is rejected.
               if ((options & 2) == 2)
               {
                  throw (new KeyError("Uncompressed mode is not supported for CcittFax3."));
               }
               // Bit 1 set selects per-row 1D/2D decoding; otherwise every row is treated as
               // EOL-prefixed one-dimensional.
               if ((options & 1) == 1)
               {
                  stripCodec = new Group3MixedDecoder(imageWidth, corrector, coder, this.decodeFilter, strip);
               }
               else
               {
                  stripCodec = new Group3TwoDimDecoder(imageWidth, corrector, coder, this.decodeFilter, strip);
               }
               break;
            }
            case 4:
               stripCodec = new Group3ReferenceDecoder(imageWidth, corrector, coder, this.decodeFilter, strip);
               break;
            // Any other compression value throws, with its CompressionTag name in the message.
            default:
               throw (new KeyError(SystemStrings.concat("The compression ", FlagSet.getFlagName(CompressionTag.class, parent.getCompression()), " is not supported")));
         }
      }

      /**
       * Decodes a copy of the rectangle, so the codec cannot change the caller's bounds, then lets
       * InterlaceProcessor map it or its parts via PreviousImageCopier.
       */
      @Override
      public void accept(IntRectangle strip)
      {
         int[] pix = stripCodec.decodeImage(strip.copy());
         InterlaceProcessor.processDefault(strip, new PreviousImageCopier(pix, this.imageStream, strip), this.decodeFilter);
      }

   }

}
