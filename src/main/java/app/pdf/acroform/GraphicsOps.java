/*
 * Writes PDF content-stream graphics operators to a ContentStream and records each written value
 * in an ImageSettings state, so a setter writes nothing when the requested value already matches
 * the recorded one. initState must run first, because every other method reads state. saveState
 * writes q and pushes a copy of the state; restoreState writes Q and pops that copy back, so the
 * two calls must be paired. Matrices go through writeMatrix, which also appends them to the
 * state's histogram; transformBox and transformPoint map coordinates through that histogram.
 */
package app.pdf.acroform;

import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.Maths;
import app.collections2.ArrayStack;
import app.dex.util.access.TypeUtil;
import app.font.format.Formats;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.PointF;
import app.graphics.text.DrawColor;
import app.graphics.text.Matrix2;

final class GraphicsOps {
   /**
    * Holds the state copies pushed by saveState, newest on top, for restoreState to pop.
    */
   private final ArrayStack stack = new ArrayStack();
   /**
    * Live state that all setters compare against and update; it is null until initState runs.
    */
   private ImageSettings state;
   private final EncryptionContext context;

   GraphicsOps(EncryptionContext context) {
      this.context = context;
   }

   /**
    * Writes the matrix with cm and appends the same matrix to the histogram, so the stream and the
    * recorded transform stay in step.
    */
   private void writeMatrix(Matrix2 matrix, ContentStream output) {
      output.writeResource(matrix, "cm");
      this.state.getHistogram().appendMatrix(matrix, 0);
   }

   private static void writeExtGState(AlphaGraphicsState alpha, ContentStream output) {
      output.writeOperatorPair("/{0} gs", alpha.getResourceName());
   }

   final void initState() {
      this.state = new ImageSettings();
   }

   /**
    * Maps only the min and max corners and rebuilds a box from their smaller coordinates and
    * absolute differences. For example, corners mapped to (10,5) and (2,9) give origin (2,5),
    * width 8 and height 4.
    */
   final FloatRectangle transformBox(FloatRectangle rectangle) {
      PointF[] points = (PointF[])DynamicArray.getRawArray(DynamicArray.createArray(TypeUtil.typeOf(PointF.class), 2));
      points[0] = new PointF(rectangle.getMinX(), rectangle.getMinY());
      points[1] = new PointF(rectangle.getMaxX(), rectangle.getMaxY());
      this.state.getHistogram().transformPoints(points);
      return new FloatRectangle(Maths.minFloat(points[0].getX(), points[1].getX()), Maths.minFloat(points[0].getY(), points[1].getY()), Maths.absFloat(points[0].getX() - points[1].getX()), Maths.absFloat(points[0].getY() - points[1].getY()));
   }

   /**
    * The stroke side records its color space and color in InputSpace and RowFilter, and the fill
    * side in OutputSpace and ColFilter. The method returns early only when that side is already
    * DeviceRGB with a matching color.
    */
   final void setColor(DrawColor color, boolean isStroke, ContentStream output) {
      ImageSettings current = this.state;
      if (isStroke) {
         if (current.getInputSpace() == ColorSpace2.deviceRgb() && DrawColor.matches(color, this.state.getRowFilter())) {
            return;
         }

         this.state.setInputSpace(ColorSpace2.deviceRgb());
         this.state.setRowFilter(color);
      } else {
         if (current.getOutputSpace() == ColorSpace2.deviceRgb() && DrawColor.matches(color, this.state.getColFilter())) {
            return;
         }

         this.state.setOutputSpace(ColorSpace2.deviceRgb());
         this.state.setColFilter(color);
      }

      AlphaGraphicsState alpha;
      // Alpha is stored per side: fill alpha in Alpha and stroke alpha in Quality. For example, a
      // color alpha of 128 gives 128/255, about 0.502. The new ExtGState carries both sides'
      // values, so the other side's alpha is written again unchanged.
      if (color.getAlpha() < 255) {
         alpha = this.context.getWriterState().createExtGState();
         float alphaValue = (float)color.getAlpha() / 255.0F;
         if (!isStroke) {
            this.state.setAlpha(alphaValue);
         } else {
            this.state.setQuality(alphaValue);
         }

         alpha.setFillAlpha(this.state.getAlpha());
         alpha.setStrokeAlpha(this.state.getQuality());
         writeExtGState(alpha, output);
      } else if (this.state.getQuality() < 1.0F || this.state.getAlpha() < 1.0F) {
         alpha = this.context.getWriterState().createExtGState();
         if (!isStroke) {
            this.state.setAlpha(1.0F);
         } else {
            this.state.setQuality(1.0F);
         }

         alpha.setFillAlpha(this.state.getAlpha());
         alpha.setStrokeAlpha(this.state.getQuality());
         writeExtGState(alpha, output);
      }

      // RG sets the stroke color and rg sets the fill color.
      output.writeOperator("{0} {1}", CosWriter.formatColor(color), isStroke ? "RG" : "rg");
   }

   final PointF transformPoint(PointF point) {
      PointF[] temp = (PointF[])DynamicArray.getRawArray(DynamicArray.createArray(TypeUtil.typeOf(PointF.class), 1));
      point.copyTo(temp[0]);
      this.state.getHistogram().transformPoints(temp);
      return temp[0];
   }

   final void restoreState(ContentStream output) {
      output.writeName("Q");
      // Discards every state change made since the matching saveState, just as Q does in the
      // stream.
      this.state = (ImageSettings)this.stack.pop();
   }

   /**
    * This setter and the ones below compare with the recorded value, floats by exact equality, and
    * write their operator only when the value changes.
    */
   final void setTextRenderMode(int mode, ContentStream output) {
      if (mode == this.state.getPredictor()) {
      } else {
         this.state.setPredictor(mode);
         output.writeOperatorPair("{0} Tr", Formats.formatInt(mode));
      }
   }

   final void setTextLeading(float leading, ContentStream output) {
      if (leading == this.state.getScale()) {
      } else {
         this.state.setScale(leading);
         output.writeOperatorPair("{0} TL", CosWriter.floatToString(leading));
      }
   }

   final void setFont(PdfFont font, float size, ContentStream output) {
      // Tf carries both font and size, so a change in either rewrites both. The font is compared
      // by reference.
      if (font == this.state.getEncoder() && size == this.state.getBrightness()) {
      } else {
         this.state.setEncoder(font);
         this.state.setBrightness(size);
         output.writeOperator("/{0} {1} Tf", font.getBaseFontName(), CosWriter.floatToString(size));
      }
   }

   final void setLineWidth(float width, ContentStream output) {
      if (width == this.state.getContrast()) {
      } else {
         this.state.setContrast(width);
         output.writeOperatorPair("{0} w", CosWriter.floatToString(width));
      }
   }

   final void setCharSpacing(float spacing, ContentStream output) {
      if (spacing == this.state.getThreshold()) {
      } else {
         this.state.setThreshold(spacing);
         output.writeOperatorPair("{0} Tc", CosWriter.floatToString(spacing));
      }
   }

   final void saveState(ContentStream output) {
      output.writeName("q");
      // The copy is pushed rather than the live object, because later setters change the live
      // state.
      this.stack.push(this.state.copy());
   }

   final void setMiterLimit(float limit, ContentStream output) {
      if (limit == this.state.getSpread()) {
      } else {
         this.state.setSpread(limit);
         output.writeOperatorPair("{0} M", CosWriter.floatToString(limit));
      }
   }

   final void setLineCap(int capStyle, ContentStream output) {
      if (capStyle == this.state.getColors()) {
      } else {
         this.state.setColors(capStyle);
         output.writeOperatorPair("{0} J", Formats.formatInt(capStyle));
      }
   }

   final ImageSettings getState() {
      return this.state;
   }

   final void setLineJoin(int joinStyle, ContentStream output) {
      if (joinStyle == this.state.getLevel()) {
      } else {
         this.state.setLevel(joinStyle);
         output.writeOperatorPair("{0} j", Formats.formatInt(joinStyle));
      }
   }

   /**
    * The color space is compared by reference. The recorded color is left untouched, so a later
    * setColor can still return early on a color match only if the space is DeviceRGB.
    */
   final void setColorSpace(ColorSpace2 colorSpace2, boolean isStroke, ContentStream output) {
      ImageSettings current = this.state;
      if (isStroke) {
         if (colorSpace2 == current.getInputSpace()) {
            return;
         }

         this.state.setInputSpace(colorSpace2);
      } else {
         if (colorSpace2 == current.getOutputSpace()) {
            return;
         }

         this.state.setOutputSpace(colorSpace2);
      }

      output.writeOperator("/{0} {1}", colorSpace2.getName(), isStroke ? "CS" : "cs");
   }

   final void writeSubdivided(Matrix2 matrix, ContentStream output) {
      int quant = matrix != null ? CosWriter.quantize(matrix.getScaleX(), matrix.getScaleY()) : 0;
      // When quantize returns more than 1, the method writes a scale of scaleX/quant and
      // scaleY/quant that many times, then writes a, b, c and d with a zero translation. For
      // example, with quant 3 and scaleX 6, a scale of 2 is written three times.
      if (quant > 1) {
         Matrix2 matrix2 = new Matrix2();
         matrix2.scale(matrix.getScaleX() / (float)quant, matrix.getScaleY() / (float)quant);

         for(int i = 0; i < quant; ++i) {
            this.writeMatrix(matrix2, output);
         }

         this.writeMatrix(new Matrix2(matrix.getA(), matrix.getB(), matrix.getC(), matrix.getD(), 0.0F, 0.0F), output);
      } else {
         this.writeMatrix(matrix, output);
      }
   }
}
