/*
 * Draws a node tree onto a GraphicsContext through visitor callbacks. renderNode sets the page
 * unit to 3 and the page scale to 1, and gives the walk a fresh FontCache. Picture and text nodes
 * are drawn directly. Path geometry is handed to a PathRecordHandler, and visitStroke then fills
 * and strokes the path that handler has built. The two stacks work as LIFO save slots:
 * paintBackground pushes and paintOverlay pops, so the visit pairs visitLine/visitStroke and
 * visitSkip/visitClose must nest properly. renderScaled places and uniformly scales the drawing
 * inside a target box before calling renderNode.
 */
package app.emf.plus.path;

import app.io.streams.ByteBuffer2;
import app.collections.dictionary.ObjectStack;
import app.geometry.core.Units;
import app.font.format.BrushConverter;
import app.font.cache.FontCache;
import lib.core.common.internal.page.engine.converters.FontConverter;
import app.font.format.TransformConverter;
import app.font.format.EncoderFactory;
import app.graphics.geometry.TransformedPaint;
import app.graphics.geometry.FontSpec;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.Blending;
import app.graphics.geometry.PenStroke;
import app.graphics.geometry.PointF;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.ImageWarp;
import lib.common.geometry.SizeF;
import app.graphics.geometry.StringFormat;
import app.graphics.geom.GlyphPath;
import app.graphics.geom.AffineMatrix;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.InvalidOperationException;
import app.imaging.hatch.Margins;
import image.frame.DrawParams;
import app.arrays.dynamic.Maths;
import app.chart.model.HyperlinkedShape;
import app.chart.model.GlyphGroup;
import app.chart.model.TextBlock;
import app.chart.model.PictureShape;
import app.chart.model.Node2;
import app.chart.model.ShapeUtils;
import app.chart.model.RenderVisitor;
import app.chart.model.PathNode;
import app.chart.model.CubicCurve;
import app.chart.model.PolyPath;
import app.chart.model.StyledShape;
import app.graphics.text.DrawColor;
import app.graphics.text.SolidBrush;
import app.graphics.text.Stroke2;

import java.awt.RenderingHints;

/**
 * Draws a node tree onto a Graphics. A node with a transform or clip gets paintBackground when it
 * is entered and paintOverlay when it is left. Glyph group geometry is built up by the PathRecordHandler
 * delegate.
 */
public class NodeRenderer extends RenderVisitor {
   /**
    * Shared by every text draw and text outline; it is built once in the static block at the end
    * of the class.
    */
   private static final StringFormat hints;
   private GraphicsContext graphics;
   private FontCache context;
   private final PathRecordHandler delegate = new PathRecordHandler();
   /**
    * Holds copies of the transform saved by paintBackground when a node has an outline;
    * paintOverlay pops them.
    */
   private final ObjectStack fillBuffer = new ObjectStack();
   /**
    * Holds clip regions saved by paintBackground when a node has effects; paintOverlay pops them.
    */
   private final ObjectStack strokeBuffer = new ObjectStack();

   /**
    * Both checks below use the same predicates that paintOverlay uses, so each push here has a
    * matching pop there, as long as the node is unchanged between the two calls.
    */
   private void paintBackground(StyledShape appearance) {
      AffineMatrix affineMatrix;
      if (ShapeUtils.hasOutline(appearance)) {
         // The transform is saved before the multiply so that paintOverlay can restore the state
         // from before this node.
         this.fillBuffer.push(this.graphics.getTransform().copy());
         affineMatrix = TransformConverter.fromTransform(appearance.getOutline());

         try {
            this.graphics.multiplyTransform(affineMatrix, 0);
         } finally {
            // The temporary matrix is disposed even if the multiply throws.
            affineMatrix.dispose();
         }
      }

      if (ShapeUtils.hasEffects(appearance)) {
         this.strokeBuffer.push(this.graphics.getClip());
         // A ResultCollector walks the node's action and merges the geometry of every stroked
         // group into one region, which is then combined into the current clip with mode 1.
         ResultCollector collector = new ResultCollector();
         appearance.getAction().accept(collector);
         this.graphics.combineClipRegion(collector.getResult(), 1);
      }

   }

   private void paintImage(PictureShape image) {
      Blending renderer = null;

      try {
         // The renderer is built from the raw image bytes and is disposed in the finally block
         // whether or not drawing succeeds.
         renderer = Blending.readImage(new ByteBuffer2(image.getImageBytes()));
         Margins imageMargins = image.getActionInfo();
         DrawParams parameters = null;
         // Colour-range draw parameters are made only when the image has a parent context;
         // otherwise null is passed.
         if (image.getParentContext() != null) {
            parameters = new DrawParams();
            parameters.link(image.getParentContext().getLowColor().toArgbColor(), image.getParentContext().getHighColor().toArgbColor());
         }

         // A one-element array acts as an out-parameter: getImageInfo writes a unit into w[0], and
         // that unit is passed on to the draw call.
         int[] w = new int[]{2};
         FloatRectangle clipArea = renderer.getImageInfo(w);
         int where = w[0];
         FloatRectangle renderingArea = image.createRenderer();
         // The destination is three corners of the rendering area: upper-left, upper-right and
         // lower-left.
         PointF[] pointmap = new PointF[]{renderingArea.getLocation(), new PointF(renderingArea.getX() + renderingArea.getWidth(), renderingArea.getY()), new PointF(renderingArea.getX(), renderingArea.getY() + renderingArea.getHeight())};
         // Non-empty margins map the image bounds to a sub-rectangle; otherwise the whole image
         // bounds is the source.
         FloatRectangle destRect = !Margins.isNullOrEmpty(imageMargins) ? imageMargins.mapFloatRect(clipArea) : clipArea;
         this.graphics.drawImagePointsWithAttributes(renderer, pointmap, destRect, where, parameters);
      } finally {
         if (renderer != null) {
            renderer.dispose();
         }

      }

   }

   /**
    * Pops run in the reverse order of the pushes in paintBackground: the clip first, then the
    * transform.
    */
   private void paintOverlay(StyledShape appearance) {
      if (ShapeUtils.hasEffects(appearance)) {
         this.graphics.setClipRegion((ImageWarp)this.strokeBuffer.pop());
      }

      if (ShapeUtils.hasOutline(appearance)) {
         this.graphics.setTransform((AffineMatrix)this.fillBuffer.pop());
      }

   }

   // Converts a position from the graphics' page unit, then applies the page scale.
   private static PointF convertUnits(PointF pos, GraphicsContext g) {
      // The point is changed in place and a new scaled point is returned. Units 0 and 3 leave
      // values as they are. Unit 1 uses a fixed 100 dpi once both DPIs are at least 300, and the
      // device DPI otherwise. Any unlisted unit throws. Example: a converted x of 10 with page
      // scale 2 returns 20.
      switch (g.getPageUnit()) {
         case 0:
         case 3:
            break;
         case 1:
            if (g.getDpiX() >= 300.0F && g.getDpiY() >= 300.0F) {
               pos.setX((float)Units.pixelsToPoints((double)pos.getX(), (double)100.0F));
               pos.setY((float)Units.pixelsToPoints((double)pos.getY(), (double)100.0F));
            } else {
               pos.setX((float)Units.pixelsToPoints((double)pos.getX(), (double)g.getDpiX()));
               pos.setY((float)Units.pixelsToPoints((double)pos.getY(), (double)g.getDpiY()));
            }
            break;
         case 2:
            pos.setX((float)Units.pixelsToPoints((double)pos.getX(), (double)g.getDpiX()));
            pos.setY((float)Units.pixelsToPoints((double)pos.getY(), (double)g.getDpiY()));
            break;
         case 4:
            pos.setX((float)Units.inchesToPoints((double)pos.getX()));
            pos.setY((float)Units.inchesToPoints((double)pos.getY()));
            break;
         case 5:
            pos.setX((float)Units.pixelsToPoints((double)pos.getX(), (double)300.0F));
            pos.setY((float)Units.pixelsToPoints((double)pos.getY(), (double)300.0F));
            break;
         case 6:
            pos.setX((float)Units.millimetersToPoints((double)pos.getX()));
            pos.setY((float)Units.millimetersToPoints((double)pos.getY()));
            break;
         default:
            throw new InvalidOperationException("Unknown graphics unit.");
      }

      return new PointF(pos.getX() * g.getPageScale(), pos.getY() * g.getPageScale());
   }

   /**
    * Only the linear part of the current transform is kept. Its translation and the new offset are
    * both converted with convertUnits before the matrix is put together.
    */
   private static AffineMatrix createTransform(GraphicsContext g, float newX, float newY) {
      AffineMatrix oldTransform = g.getTransform();
      float[] m = oldTransform.toFloatArray();
      PointF oldOrigin = convertUnits(new PointF(m[4], m[5]), g);
      AffineMatrix result = new AffineMatrix(m[0], m[1], m[2], m[3], oldOrigin.getX(), oldOrigin.getY());
      PointF newOrigin = convertUnits(new PointF(newX, newY), g);
      result.translateBy(newOrigin.getX(), newOrigin.getY());
      return result;
   }

   @Override
   public void visitList(PolyPath polyPath) {
      // Path building is handled entirely by the delegate.
      this.delegate.visitList(polyPath);
   }

   @Override
   public void visitLine(GlyphGroup glyphGroup) {
      // This saves state for the group. The matching restore is the paintOverlay at the end of
      // visitStroke.
      this.paintBackground(glyphGroup);
      this.delegate.visitLine(glyphGroup);
   }

   @Override
   public void visitImage(PathNode pathNode) {
      this.delegate.visitImage(pathNode);
   }

   @Override
   public void visitPicture(PictureShape pictureNode) {
      // If painting fails for any reason, the node is painted once more from a copy. A failure in
      // that second try is passed to the caller.
      try {
         this.paintImage(pictureNode);
      } catch (Throwable e) {
         this.paintImage(PictureShape.copy(pictureNode));
      }

   }

   @Override
   public void visitClose(HyperlinkedShape shapeNode) {
      this.paintOverlay(shapeNode);
   }

   @Override
   public void visitArc(CubicCurve textNode) {
      this.delegate.visitArc(textNode);
   }

   @Override
   public void visitSmooth(TextBlock rootInlineNode) {
      // Text smaller than 0.1 is skipped entirely, including paintBackground, so nothing is pushed
      // and nothing needs to be popped.
      if (!(rootInlineNode.getFont().getSize() < 0.1F)) {
         this.paintBackground(rootInlineNode);
         // Fractional metrics are switched on for the underlying Graphics2D and are not reset
         // afterwards.
         this.graphics.getGraphics2D().setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
         PointF pen = new PointF(rootInlineNode.getOriginX(), rootInlineNode.getOriginY());
         // The fill is drawn only for a brush that is not of type 0, or for a type-0 brush whose
         // colour is not EMPTY. That type-0 brush is cast to SolidBrush to read its colour.
         if (rootInlineNode.getBrush() != null && (rootInlineNode.getBrush().getBrushType() != 0 || DrawColor.notEquals(((SolidBrush)rootInlineNode.getBrush()).getColor(), DrawColor.EMPTY))) {
            TransformedPaint paint = BrushConverter.convert(rootInlineNode.getBrush());

            try {
               FontSpec font = FontConverter.toFont(rootInlineNode.getFont(), this.context);

               try {
                  // A copy of the pen point is passed, and the pen itself is used again below as
                  // the outline origin.
                  this.graphics.drawStringAtFormatted(rootInlineNode.getText(), font, paint, pen.copy(), hints);
               } finally {
                  font.dispose();
               }
            } finally {
               if (paint != null) {
                  paint.dispose();
               }

            }
         }

         // The outline uses the same visibility test as the fill, applied to the stroke's brush.
         if (rootInlineNode.getStroke() != null && rootInlineNode.getStroke().getBrush() != null && (rootInlineNode.getStroke().getBrush().getBrushType() != 0 || DrawColor.notEquals(((SolidBrush)rootInlineNode.getStroke().getBrush()).getColor(), DrawColor.EMPTY))) {
            GlyphPath path = new GlyphPath();
            FontSpec font = FontConverter.toFont(rootInlineNode.getFont(), this.context);

            try {
               // The path takes its size from the node's font size rather than from the converted
               // font.
               path.appendTextAtPoint(rootInlineNode.getText(), font.getFamily(), font.getStyle(), rootInlineNode.getFont().getSize(), pen, hints);
            } finally {
               font.dispose();
            }

            PenStroke strokePen = EncoderFactory.buildEncoder(rootInlineNode.getStroke());

            try {
               this.graphics.drawPath(strokePen, path);
            } finally {
               if (strokePen != null) {
                  strokePen.dispose();
               }

            }
         }

         // This restores whatever paintBackground saved at the top of this method.
         this.paintOverlay(rootInlineNode);
      }

   }

   @Override
   public void visitSwitch(PathNode switchNode) {
      this.delegate.visitSwitch(switchNode);
   }

   public void renderNode(Node2 aps, GraphicsContext g) {
      if (aps == null) {
         throw new ArgumentNullException("node");
      } else if (g == null) {
         throw new ArgumentNullException("graphics");
      } else {
         int oldUnit = g.getPageUnit();
         // Unit 3 with scale 1 makes convertUnits an identity during the walk. The caller's values
         // are put back after a normal return.
         g.setPageUnit(3);
         float oldScale = g.getPageScale();
         g.setPageScale(1.0F);
         this.graphics = g;
         // Each render gets its own font cache, which is disposed even if the walk throws.
         this.context = new FontCache();

         try {
            aps.accept(this);
         } finally {
            this.context.dispose();
         }

         g.setPageScale(oldScale);
         g.setPageUnit(oldUnit);
      }
   }

   @Override
   public void visitStroke(GlyphGroup glyphGroup) {
      // The delegate runs first so that its path is complete before it is filled and stroked.
      this.delegate.visitStroke(glyphGroup);
      TransformedPaint paint;
      // The fill runs before the stroke, so the outline is drawn on top of the fill.
      if (glyphGroup.getStyle() != null) {
         paint = BrushConverter.convert(glyphGroup.getStyle());

         try {
            this.graphics.fillPath(paint, this.delegate.getPath());
         } finally {
            if (paint != null) {
               paint.dispose();
            }

         }
      }

      // A null value here means no outline is drawn.
      Stroke2 sp = glyphGroup.getSize();
      if (sp != null) {
         PenStroke pen = EncoderFactory.buildEncoder(sp);

         try {
            this.graphics.drawPath(pen, this.delegate.getPath());
         } catch (OutOfMemoryError ignored) {
            // the stroke is skipped when drawing it runs out of memory
         } finally {
            if (pen != null) {
               pen.dispose();
            }

         }
      }

      // Pairs with paintBackground in visitLine.
      this.paintOverlay(glyphGroup);
   }

   @Override
   public void visitSkip(HyperlinkedShape shapeNode) {
      // This saves state for the node. The matching restore happens in visitClose.
      this.paintBackground(shapeNode);
   }

   public float renderScaled(Node2 aps, SizeF lb, GraphicsContext g, float newX, float newY, float width, float height) {
      if (aps == null) {
         throw new ArgumentNullException("aps");
      } else if (g == null) {
         throw new ArgumentNullException("graphics");
      } else if (width <= 0.0F) {
         throw new ArgumentOutOfRangeException("width");
      } else if (height <= 0.0F) {
         throw new ArgumentOutOfRangeException("height");
      } else {
         // Both conversions use the caller's page unit and scale, because renderNode has not yet
         // switched them.
         AffineMatrix newTransform = createTransform(g, newX, newY);
         PointF endSpaceSize = convertUnits(new PointF(width, height), g);
         // Uniform scale that fits the drawing in the box. Example: with unit 3 and scale 1, a box
         // of 200×100 over a size of 400×100 gives min(0.5, 1.0) = 0.5.
         float scale = Maths.minFloat(endSpaceSize.getX() / lb.getWidth(), endSpaceSize.getY() / lb.getHeight());
         newTransform.scaleInOrder(scale, scale, 0);
         AffineMatrix oldTransform = g.getTransform();
         // The caller's transform is replaced for the render and set back only after renderNode
         // returns normally.
         g.setTransform(newTransform);
         this.renderNode(aps, g);
         g.setTransform(oldTransform);
         // The scale is returned so the caller can map drawing units to output units.
         return scale;
      }
   }

   static {
      int flags = StringFormat.getGenericTypographic();
      hints = new StringFormat(flags);
      // Bit 2048 is ORed into the generic typographic flags, so the existing flags are kept.
      hints.setFormatFlags(hints.getFormatFlags() | 2048);
   }
}
