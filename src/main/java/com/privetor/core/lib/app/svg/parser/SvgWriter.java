/*
 * Turns a shape tree rooted at a ShapeAnchor into SVG markup text. convert makes a fresh writer
 * and calls renderDocument, which may first mirror the tree vertically with YFlipTransformer and
 * then hands each top-level HyperlinkedShape to writeGroup. writeGroup recurses into nested groups
 * and sends curves, polylines, paths, text and pictures to writePath, writeText and writeImage.
 * While the body is built, patterns, gradients, masks and clip paths are appended to the shared
 * defs string and counted by clipPathCount, and @font-face rules collect in a FontFaceCss. Only
 * once the whole body exists does renderDocument emit the style and defs blocks ahead of it, then
 * clear defs and clipPathCount.
 */
package com.privetor.core.lib.app.svg.parser;

import app.graphics.geometry.Blending;

import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.PointF;
import app.exceptions.ArgumentRangeException;
import app.state.ElementState;
import app.font.format.Formats;
import app.collections3.ArrayStack;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import app.graphics.text.ColorScheme;
import app.graphics.text.ColorStop;
import app.graphics.text.DrawColor;
import app.graphics.text.EmbeddedFont;
import app.graphics.text.TextFont;
import app.graphics.text.Matrix2;
import app.graphics.text.SolidBrush;
import app.graphics.text.Stroke2;
import app.graphics.text.TextStyle;
import image.frame.ImageFormat;
import app.imaging.hatch.ArgumentNullException;
import app.imaging.hatch.ImageBounds;
import app.imaging.hatch.Margins;
import app.dex.util.access.StringIndex;
import app.dex.util.access.TypeUtil;
import app.lib.core.docs.internal.common.svg.FontFaceCss;
import app.lib.core.docs.internal.common.svg.StyleWriter;
import app.dex.io.PathUtil;
import app.chart.model.CurveSegment;
import app.svg.parser.TextDecoder;
import app.svg.parser.ThreadCounter;
import app.chart.model.CubicCurve;
import app.chart.model.GlyphGroup;
import app.chart.model.HyperlinkedShape;
import app.chart.model.Node2;
import app.chart.model.PathNode;
import app.chart.model.PictureShape;
import app.chart.model.PolyPath;
import app.chart.model.RenderVisitor;
import app.chart.model.ShapeAnchor;
import app.chart.model.TextBlock;
import app.arrays.dynamic.Converter;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.SystemStrings;
import encoding.charset.CodePage;
import encoding.charset.TextBuilder;
import app.geometry.core.Units;
import app.mapping.GenericList;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import thread.sched.ManagedThread;

/**
 * Converts a shape tree into an SVG document.
 */
public class SvgWriter {
   /**
    * Per-thread counter behind the root element's id "body_N". renderDocument increments it once
    * per document, and setIdCounter or resetIdCounter change it for the calling thread only, so
    * documents rendered on different threads can carry the same id.
    */
   private static volatile ThreadLocal<Integer> idCounter = new ThreadCounter();
   /**
    * Known font file extensions. writeText turns index 1 ("woff") into the woff format and treats
    * any other lookup result as truetype.
    */
   private static final StringIndex fontFormats;
   /**
    * Optional callback. When null, images are always inlined as base64 data URIs and no font faces
    * are embedded. convert is the only shown place that sets it.
    */
   private TextDecoder imageWriter = null;
   /**
    * When true, the root element gets a viewBox with preserveAspectRatio instead of fixed width
    * and height attributes.
    */
   private boolean fitToView = false;
   /**
    * Numbers the file names offered to imageWriter. renderDocument does not reset it, but convert
    * builds a new writer for each call, so each conversion starts at svg_img1.png.
    */
   private int imageCounter = 0;
   /**
    * Number of the most recent clip path. writeClipPath increments it before writing, so a caller
    * that reads it right after the call gets the id of the definition just written.
    */
   private int clipPathCount;
   /**
    * Accumulated inner markup of the defs element. Its current length also serves as the source of
    * numeric ids for patterns, gradients and masks.
    */
   private String defs;

   public SvgWriter() {
      this.clipPathCount = 0;
      this.defs = SystemStrings.EMPTY;
   }

   /**
    * Writes one cubic segment through the shared path writer. The boolean passed to curveTo is
    * false only for index 0 and true for every later segment.
    */
   private static String formatPathCommand(int index, CubicCurve pathCommand) {
      app.lib.core.docs.internal.common.svg.SvgWriter w = new app.lib.core.docs.internal.common.svg.SvgWriter();
      CurveSegment segment = pathCommand.getPoints();
      w.curveTo(segment.getStart(), segment.getControl1(), segment.getControl2(), segment.getEnd(), index != 0);
      return w.getOutput();
   }

   /**
    * Reads this thread's counter. It depends on ThreadCounter supplying an initial value, since
    * intValue is called on the result directly.
    */
   public static int getIdCounter() {
      return idCounter.get().intValue();
   }

   /**
    * Builds four spaces per level, so 2 gives eight spaces. A value of 0 or less gives an empty
    * string.
    */
   private static String indent(int value) {
      String s = SystemStrings.EMPTY;

      for(int i = 0; i < value; ++i) {
         s = SystemStrings.concatStrings(s, "    ");
      }

      return s;
   }

   /**
    * Only the first point of the first child (i and j both 0) goes through moveTo; every other
    * point becomes a lineTo.
    */
   private static String formatPoints(int i, PolyPath polyLine) {
      app.lib.core.docs.internal.common.svg.SvgWriter w = new app.lib.core.docs.internal.common.svg.SvgWriter();
      GenericList<PointF> points = polyLine.getPoints();
      int count = points.size();

      for(int j = 0; j < count; ++j) {
         PointF point = points.get(j);
         // If the first child of a spline has no points, no moveTo is ever written, and the first
         // point of the next child becomes a lineTo.
         if (i == 0 && j == 0) {
            w.moveTo(point);
         } else {
            w.lineTo(point);
         }
      }

      return w.getOutput();
   }

   /**
    * Alpha is dropped; only the red, green and blue bytes go into the "#" color, each through
    * Formats.toHexByte.
    */
   private static String toHexColor(DrawColor color) {
      return SystemStrings.concatStrings(SystemStrings.concatStrings(SystemStrings.concatStrings("#", Formats.toHexByte(color.getRed())), Formats.toHexByte(color.getGreen())), Formats.toHexByte(color.getBlue()));
   }

   /**
    * Builds one path element for a GlyphGroup. isText decides whether stroke, fill and opacity
    * attributes are written, and clip mode forces an evenodd clip-rule and never groups. Fills
    * other than solid colors add pattern, gradient or mask definitions to defs as a side effect,
    * and any nested group, path or picture children are rendered after the path inside a wrapping
    * g element.
    */
   private String writePath(ShapeAnchor anchor, GlyphGroup path, boolean isText, int indent, boolean clip, boolean useTextOutline, FontFaceCss css) {
      // Paths that contain nested paths, groups or pictures are wrapped in a <g> element
      boolean grouped = false;
      // In clip mode grouping is never considered, so nested children of a clip path are not
      // written; only its own outline data is.
      if (!clip) {
         int leafCount = path.getChildCount();

         for(int i = 0; i < leafCount; ++i) {
            Node2 child = path.getChild(i);
            if (TypeUtil.isInstance(child, GlyphGroup.class) || TypeUtil.isInstance(child, HyperlinkedShape.class) || TypeUtil.isInstance(child, PictureShape.class)) {
               grouped = true;
               break;
            }
         }
      }

      TextBuilder result = new TextBuilder(SystemStrings.EMPTY);
      int pathIndent;
      if (grouped) {
         pathIndent = indent + 1;
         // The g opens at the caller's indent, while the path and the children go one level
         // deeper. The closing tag later uses pathIndent - 1, which is the same indent.
         result.appendString(SystemStrings.formatString("\n{0}<g", indent(indent)));
         if (path.getTransform() != null) {
            result.appendString(transformAttribute(path.getTransform()));
         }

         result.appendString(" >");
      } else {
         pathIndent = indent;
      }

      result.appendString(SystemStrings.formatString("\n{0}<path", indent(pathIndent)));
      if (clip) {
         result.appendString(" clip-rule=\"evenodd\"");
      }

      // The transform goes either on the wrapping g or on the path, never on both, so it is
      // applied once.
      if (!grouped && path.getTransform() != null) {
         result.appendString(transformAttribute(path.getTransform()));
      }

      // writeClipPath appends the definition to defs and advances clipPathCount, so reading the
      // counter immediately afterwards yields the matching "clip" id.
      if (path.getClip() != null) {
         this.writeClipPath(pathIndent, anchor, path.getClip());
         result.appendString(SystemStrings.formatString(" clip-path=\"url(#clip{0})\" ", this.clipPathCount));
      }

      result.appendString(pathDataAttribute(path));
      // Only writeClipPath passes false here, so clip path definitions carry just transform,
      // clip-rule and outline data, with no paint attributes.
      if (isText) {
         TextBuilder strokeAttrs = new TextBuilder(SystemStrings.EMPTY);
         float alpha = 1.0F;
         Stroke2 stroke;
         // Only a SolidBrush stroke is written; any other brush type gives stroke none.
         if ((stroke = path.getSize()) != null && TypeUtil.isInstance(stroke.getBrush(), SolidBrush.class) && ((SolidBrush)stroke.getBrush()).getColor() != null) {
            DrawColor strokeColor = ((SolidBrush)stroke.getBrush()).getColor();
            strokeAttrs.appendString(SystemStrings.concatAll(" stroke=\"#", Formats.toHexByte(strokeColor.getRed()), Formats.toHexByte(strokeColor.getGreen()), Formats.toHexByte(strokeColor.getBlue()), "\""));
            // The width stays at stroke.getWidth() unless getDashOffset is positive and the
            // computed scale is positive; only then is it recomputed.
            float strokeWidth = stroke.getWidth();
            float strokeScale;
            if (stroke.getDashOffset() > 0.0F) {
               // Collect the transforms of the path and its parent groups to find the effective scale
               ArrayStack<Matrix2> transforms = new ArrayStack<>();
               if (path.getTransform() != null) {
                  transforms.push(path.getTransform());
               }

               Node2 parent = path.getParent();

               while(parent != null) {
                  HyperlinkedShape group = TypeUtil.cast(parent, HyperlinkedShape.class);
                  if (group != null && group.getTransform() != null) {
                     transforms.push(group.getTransform());
                  }

                  parent = parent.getParent();
               }

               Matrix2 transform = new Matrix2();

               while(transforms.size() > 0) {
                  transform.concatenate(transforms.pop(), 0);
               }

               // The scale is the length of the image of point (1,0). For example, a pure scale of
               // 2 maps it to (2,0), giving 2. If the converted scale is 1.5 and getDashOffset is
               // 3, the stroke width becomes 2.
               PointF strokeScaleVector = transform.transform(new PointF(1.0F, 0.0F));
               strokeScale = (float)Maths.squareRoot(strokeScaleVector.getX() * strokeScaleVector.getX() + strokeScaleVector.getY() * strokeScaleVector.getY());
               if (strokeScale > 0.0F) {
                  float strokeScale2p = (float)Units.pointsToPixels(strokeScale);
                  strokeWidth = stroke.getDashOffset() / strokeScale2p;
               }
            }

            strokeAttrs.appendString(SystemStrings.formatString(" stroke-width=\"{0}\"", strokeWidth));
            // An alpha of exactly 1 leaves the stroke opacity at 1.0. Any other value is divided
            // by 255, so 128 gives about 0.502 and 255 gives 1.0.
            if (strokeColor.getAlpha() != 1) {
               alpha = strokeColor.getAlpha() / 255.0F;
            }

            // Only values 1 and 2 produce a linecap attribute (square and round). Any other value
            // writes none, which leaves the SVG default of butt.
            switch(stroke.getLineJoin()) {
            case 1:
               strokeAttrs.appendString(" stroke-linecap=\"square\"");
               break;
            case 2:
               strokeAttrs.appendString(" stroke-linecap=\"round\"");
            }

            // getDashArray must not return null, since its length is read. Each entry is
            // multiplied by the stroke's own width, not the recomputed one: a width of 2 with
            // dashes 3 and 1 gives 6 and 2, joined by a comma.
            float[] dashes = stroke.getDashArray();
            if (dashes.length > 0) {
               strokeAttrs.appendString(" stroke-dasharray=\"");
               strokeScale = stroke.getWidth();

               for(int j = 0; j < dashes.length; ++j) {
                  if (j > 0) {
                     strokeAttrs.appendString(",");
                  }

                  strokeAttrs.appendString(Converter.toStringFromSingleDefault(dashes[j] * strokeScale));
               }

               strokeAttrs.appendString("\"");
            }
         } else {
            // Reached when there is no stroke, its brush is not a SolidBrush, or the color is
            // null. In each of these cases the stroke alpha stays 1.
            strokeAttrs.appendString(" stroke=\"none\"");
         }

         result.appendString(strokeAttrs.toString());
         // The stroke alpha is saved and alpha is reset to 1, so the variable can now collect the
         // fill alpha for the opacity decision below.
         float strokeAlpha = alpha;
         alpha = 1.0F;
         TextBuilder alphaBuffer = new TextBuilder(SystemStrings.EMPTY);
         if (path.getStyle() == null) {
            alphaBuffer.appendString(" fill=\"none\"");
         } else {
            TextBuilder fillAttrBuffer;
            String alphaText;
            // Solid fills follow the same alpha rule as strokes. A getLevel of 0 gives evenodd and
            // 1 gives nonzero; any other level writes no fill-rule, so SVG's nonzero default
            // applies.
            if (TypeUtil.isInstance(path.getStyle(), SolidBrush.class)) {
               int fillAlpha = ((SolidBrush)path.getStyle()).getColor().getAlpha();
               if (fillAlpha != 1) {
                  alpha = fillAlpha / 255.0F;
               }

               fillAttrBuffer = new TextBuilder(SystemStrings.EMPTY);
               DrawColor color = ((SolidBrush)path.getStyle()).getColor();
               fillAttrBuffer.appendString(SystemStrings.formatString(" fill=\"#{0}{1}{2}\"", Formats.toHexByte(color.getRed()), Formats.toHexByte(color.getGreen()), Formats.toHexByte(color.getBlue())));
               switch(path.getLevel()) {
               case 0:
                  fillAttrBuffer.appendString(" fill-rule=\"evenodd\"");
                  break;
               case 1:
                  fillAttrBuffer.appendString(" fill-rule=\"nonzero\"");
               }

               alphaText = fillAttrBuffer.toString();
               alphaBuffer.appendString(alphaText);
            } else if (!TypeUtil.isInstance(path.getStyle(), TextStyle.class)) {
               // An EmbeddedFont fill becomes a pattern: its data is read as an image only to
               // learn its pixel size, and one tile of exactly that size is placed at the origin
               // in user space.
               if (TypeUtil.isInstance(path.getStyle(), EmbeddedFont.class)) {
                  fillAttrBuffer = new TextBuilder(SystemStrings.EMPTY);
                  EmbeddedFont style = TypeUtil.cast(path.getStyle(), EmbeddedFont.class);
                  if (style == null) {
                     alphaText = SystemStrings.EMPTY;
                  } else {
                     ImageBounds bitmapSize = ArgumentNullException.readBounds(style.getData());
                     FloatRectangle fontRect = new FloatRectangle(0.0F, 0.0F, bitmapSize.getWidth(), bitmapSize.getHeight());
                     // Definition ids are derived from the current length of the defs section
                     String id = NumericStrings.formatInt(this.defs.length() + 1);
                     TextBuilder builder = new TextBuilder();
                     builder.appendString(indent(1)).appendString("<pattern");
                     if (style.getTransform() != null) {
                        builder.appendFormat(" patternTransform=\"matrix({0:G} {1:G} {2:G} {3:G} {4:G} {5:G})\" ", style.getTransform().getA(), style.getTransform().getB(), style.getTransform().getC(), style.getTransform().getD(), style.getTransform().getE(), style.getTransform().getF());
                     }

                     builder.appendFormat(" id=\"{0}\" x=\"0\" y=\"0\" width=\"{1:G}\" height=\"{2:G}\" patternUnits=\"userSpaceOnUse\">", id, fontRect.getWidth(), fontRect.getHeight());
                     builder.appendFormat("\n{0}<image ", indent(2));
                     builder.appendString(" x=\"0\" y=\"0\"");
                     builder.appendString(SystemStrings.formatString(" width=\"{0:G}\" height=\"{1:G}\"", fontRect.getWidth(), fontRect.getHeight()));
                     // Single-element array used as an out flag. decode may clear it, and while it
                     // stays true the raw data is inlined as base64 and the returned name is
                     // ignored; otherwise the returned string becomes the href.
                     boolean[] forUrl = new boolean[]{true};
                     TextDecoder decoder = this.imageWriter;
                     String imageUrl;
                     if (decoder != null) {
                        // The counter is pre-incremented, so the first name handed to the decoder
                        // ends in 1.
                        imageUrl = decoder.decode(style.getData(), 1, SystemStrings.concatAll("svg_img", NumericStrings.formatInt(++this.imageCounter), ".png"), forUrl);
                        if (forUrl[0]) {
                           builder.appendString(" xlink:href=\"data:image/");
                           builder.appendString("png");
                           builder.appendString(";base64,");
                           builder.appendString(SystemStrings.concatAll(Converter.toBase64String(style.getData()), "\""));
                        } else {
                           builder.appendString(" xlink:href=").appendString("\"").appendString(imageUrl).appendString("\"");
                        }
                     } else {
                        builder.appendString(" xlink:href=\"data:image/");
                        builder.appendString("png");
                        builder.appendString(";base64,");
                        builder.appendString(SystemStrings.concatAll(Converter.toBase64String(style.getData()), "\""));
                     }

                     builder.appendString("/>");
                     builder.appendFormat("\n{0}</pattern>", indent(1)).appendString("\n");
                     this.defs = SystemStrings.concatStrings(this.defs, builder.toString());
                     fillAttrBuffer.appendFormat(" fill=\"url(#{0})\"", id);
                     alphaText = fillAttrBuffer.toString();
                  }

                  alphaBuffer.appendString(alphaText);
               } else if (!TypeUtil.isInstance(path.getStyle(), ColorScheme.class)) {
                  alphaBuffer.appendString(" fill=\"none\"");
               } else {
                  fillAttrBuffer = new TextBuilder(SystemStrings.EMPTY);
                  ColorScheme style = TypeUtil.cast(path.getStyle(), ColorScheme.class);
                  if (style == null) {
                     alphaText = SystemStrings.EMPTY;
                  } else {
                     // computeBounds may either update the passed points in place or replace the
                     // array entries; copying pts1[0] and pts2[0] back makes startPaint and
                     // endPaint hold the result in both cases.
                     PointF startPaint = new PointF(0.0F, 0.0F);
                     PointF endPaint = new PointF(0.0F, 0.0F);
                     PointF[] pts1 = new PointF[]{startPaint};
                     PointF[] pts2 = new PointF[]{endPaint};
                     style.getContext().computeBounds(pts1, pts2, new Matrix2());
                     pts1[0].copyTo(startPaint);
                     pts2[0].copyTo(endPaint);
                     String id = NumericStrings.formatInt(this.defs.length() + 1);
                     // distance is the denominator of the radius. If the start and end points
                     // coincide it is 0, and float division then yields an infinite or NaN radius
                     // rather than throwing.
                     float distance = Maths.hypot(endPaint.getX() - startPaint.getX(), endPaint.getY() - startPaint.getY());
                     // All values are percentages of the end point. For example, start (0,0), end
                     // (200,100) and center (50,25) give r = 150 / 223.6 * 100 ≈ 67.1%, cx =
                     // 25% and cy = 25%. If an end coordinate is 0 or negative, the matching
                     // center and focus become 0.
                     float radialGradientSize = (endPaint.getX() - style.getCenter().getX()) / distance * 100.0F;
                     float centerPositionX = (endPaint.getX() > 0.0F ? style.getCenter().getX() / endPaint.getX() : 0.0F) * 100.0F;
                     float centerPositionY = (endPaint.getY() > 0.0F ? style.getCenter().getY() / endPaint.getY() : 0.0F) * 100.0F;
                     float focusPositionX = (endPaint.getX() > 0.0F ? style.getFocusScales().getX() / endPaint.getX() : 0.0F) * 100.0F;
                     float focusPositionY = (endPaint.getY() > 0.0F ? style.getFocusScales().getY() / endPaint.getY() : 0.0F) * 100.0F;
                     String radialGradient = SystemStrings.formatString("{0}<radialGradient cx=\"{1}%\" cy=\"{2}%\" r=\"{3:G}%\"", indent(1), centerPositionX, centerPositionY, radialGradientSize);
                     // fx and fy are written only when non-zero, so a zero focus coordinate falls
                     // back to SVG's default of the matching center coordinate.
                     if (focusPositionX != 0.0F) {
                        radialGradient = SystemStrings.concatStrings(radialGradient, SystemStrings.formatString(" fx=\"{0}%\"", focusPositionX));
                     }

                     if (focusPositionY != 0.0F) {
                        radialGradient = SystemStrings.concatStrings(radialGradient, SystemStrings.formatString(" fy=\"{0}%\"", focusPositionY));
                     }

                     radialGradient = SystemStrings.concatStrings(radialGradient, SystemStrings.formatString(" gradientUnits=\"objectBoundingBox\""));
                     radialGradient = SystemStrings.concatStrings(radialGradient, SystemStrings.formatString(" id=\"{0}\"", id));
                     radialGradient = SystemStrings.concatStrings(radialGradient, ">");
                     ColorStop[] palette = style.getStops();

                     // Positions are taken in order but colors in reverse. With positions 0, 0.5
                     // and 1 and colors A, B and C, the stops are 0% C, 50% B and 100% A.
                     for(int i = 0; i < palette.length; ++i) {
                        ColorStop stop = palette[palette.length - i - 1];
                        ColorStop stopb = palette[i];
                        // Alpha is on a 0–255 scale; for example alpha 255 gives 1, 128 gives
                        // about 0.502, and alpha 0 gives 0.
                        float opacity = stop.getColor().getAlpha() > 0 ? stop.getColor().getAlpha() / 255.0F : 0.0F;
                        radialGradient = SystemStrings.concatStrings(radialGradient, SystemStrings.formatString("\n{0}<stop offset=\"{1:G}%\" stop-color=\"{2}\" stop-opacity=\"{3}\"/>", indent(2), stopb.getPosition() * 100.0F, toHexColor(stop.getColor()), opacity));
                     }

                     radialGradient = SystemStrings.concatStrings(radialGradient, SystemStrings.formatString("\n{0}</radialGradient>", indent(1)));
                     this.defs = SystemStrings.concatStrings(this.defs, SystemStrings.concatAll(radialGradient, "\n"));
                     // The mask id is computed after the gradient has been appended to defs, so it
                     // always differs from the gradient id. The mask holds a white-filled copy of
                     // the scheme's context path, so the gradient shows only inside that outline.
                     String maskId = NumericStrings.formatInt(this.defs.length() + 1);
                     String mask = SystemStrings.formatString("<mask id=\"{0}\">", maskId);
                     mask = SystemStrings.concatStrings(mask, SystemStrings.formatString("\n<path {0} {1} fill=\"white\"/>", transformAttribute(style.getTransform()), pathDataAttribute(style.getContext())));
                     mask = SystemStrings.concatStrings(mask, "\n</mask>");
                     this.defs = SystemStrings.concatStrings(this.defs, SystemStrings.concatAll(mask, "\n"));
                     fillAttrBuffer.appendString(SystemStrings.formatString(" mask=\"url(#{0})\" fill=\"url(#{1})\" ", maskId, id));
                     alphaText = fillAttrBuffer.toString();
                  }

                  alphaBuffer.appendString(alphaText);
               }
            } else {
               // A TextStyle fill becomes a two-stop linear gradient from the fill color at 0% to
               // the stroke color at 100%. Explicit start and end points are used only when both
               // are non-zero; otherwise the rectangle runs from its top-left corner to its right
               // and bottom edges.
               fillAttrBuffer = new TextBuilder(SystemStrings.EMPTY);
               TextStyle style = TypeUtil.cast(path.getStyle(), TextStyle.class);
               if (style == null) {
                  alphaText = SystemStrings.EMPTY;
               } else {
                  String id = NumericStrings.formatInt(this.defs.length() + 1);
                  String gradient = SystemStrings.concatAll(indent(1), "<linearGradient");
                  if (style.getTransform() != null) {
                     gradient = SystemStrings.concatStrings(gradient, transformAttribute(style.getTransform()));
                  }

                  if (!style.getStartPaint().isZero() && !style.getEndPaint().isZero()) {
                     gradient = SystemStrings.concatStrings(gradient, SystemStrings.formatString(" id=\"{0}\" x1=\"{1:G}\" y1=\"{2:G}\" x2=\"{3:G}\" y2=\"{4:G}\">", id, style.getStartPaint().getX(), style.getStartPaint().getY(), style.getEndPaint().getX(), style.getEndPaint().getY()));
                  } else {
                     gradient = SystemStrings.concatStrings(gradient, SystemStrings.formatString(" id=\"{0}\" x1=\"{1:G}\" y1=\"{2:G}\" x2=\"{3:G}\" y2=\"{4:G}\">", id, style.getRectangle().getX(), style.getRectangle().getY(), style.getRectangle().getRight(), style.getRectangle().getBottom()));
                  }

                  gradient = SystemStrings.concatStrings(gradient, SystemStrings.formatString("\n{0}<stop stop-color=\"{1}\" offset=\"0%\"/>", indent(2), toHexColor(style.getFill())));
                  gradient = SystemStrings.concatStrings(gradient, SystemStrings.formatString("\n{0}<stop stop-color=\"{1}\" offset=\"100%\"/>", indent(2), toHexColor(style.getStroke())));
                  gradient = SystemStrings.concatStrings(gradient, SystemStrings.formatString("\n{0}</linearGradient>", indent(1)));
                  this.defs = SystemStrings.concatStrings(this.defs, SystemStrings.concatAll(gradient, "\n"));
                  fillAttrBuffer.appendString(SystemStrings.formatString(" fill=\"url(#{0})\"", id));
                  alphaText = fillAttrBuffer.toString();
               }

               alphaBuffer.appendString(alphaText);
            }
         }

         result.appendString(alphaBuffer.toString());
         float fillAlpha = alpha;
         TextBuilder opacityBuffer = new TextBuilder(SystemStrings.EMPTY);
         // Equal stroke and fill alpha below 1 collapse into one opacity attribute. For example,
         // 0.5 and 0.5 give opacity, while a stroke of 1 with a fill of 0.5 writes only
         // fill-opacity.
         if (strokeAlpha == fillAlpha && fillAlpha != 1.0F) {
            opacityBuffer.appendString(SystemStrings.formatString(" opacity=\"{0:G}\"", fillAlpha));
         } else {
            if (strokeAlpha != 1.0F) {
               opacityBuffer.appendString(SystemStrings.formatString(" stroke-opacity=\"{0:G}\"", strokeAlpha));
            }

            if (fillAlpha != 1.0F) {
               opacityBuffer.appendString(SystemStrings.formatString(" fill-opacity=\"{0:G}\"", fillAlpha));
            }
         }

         result.appendString(opacityBuffer.toString());
      }

      result.appendString(" />");
      // Nested children are written after the path's self-closing tag but inside the g, one level
      // deeper. They keep the caller's isText and text outline choice, and children of any other
      // type are skipped here.
      if (grouped) {
         int leafCount = path.getChildCount();

         for(int i = 0; i < leafCount; ++i) {
            Node2 child = path.getChild(i);
            if (TypeUtil.isInstance(child, HyperlinkedShape.class)) {
               result.appendString(this.writeGroup(anchor, (HyperlinkedShape)child, pathIndent + 1, false, css, null));
            } else if (TypeUtil.isInstance(child, GlyphGroup.class)) {
               result.appendString(this.writePath(anchor, (GlyphGroup)child, isText, pathIndent + 1, false, useTextOutline, css));
            } else if (TypeUtil.isInstance(child, PictureShape.class)) {
               result.appendString(this.writeImage(TypeUtil.cast(child, PictureShape.class), pathIndent + 1));
            }
         }

         result.appendString(SystemStrings.formatString("\n{0}</g>", indent(pathIndent - 1)));
      }

      return result.toString();
   }

   private String writeImage(PictureShape part, int indent) {
      // Images other than BMP and JPEG are cast straight to Bitmap2, so readImage must return a
      // Bitmap2 for them or a ClassCastException follows. BMP and JPEG are copied into a new
      // Bitmap2, and the finally block disposes whichever bitmap was chosen.
      Blending baseImage = Blending.readImage(new ByteBuffer2(part.getImageBytes()));
      Blending bitmap = null;

      String output;
      try {
         if (!ImageFormat.getBmp().equals(baseImage.getFormat()) && !ImageFormat.getJpeg().equals(baseImage.getFormat())) {
            bitmap = (Bitmap2)baseImage;
         } else {
            bitmap = new Bitmap2(baseImage, baseImage.getWidth(), baseImage.getHeight());
         }

         TextBuilder svg = new TextBuilder(SystemStrings.formatString("\n{0}<image ", indent(indent)));
         float width = part.getBounds2().getWidth();
         float height = part.getBounds2().getHeight();
         byte[] imageBytes;
         // The position comes from the picture's anchor point, while the size attributes are
         // written last, after the href.
         svg.appendString(SystemStrings.formatString(" x=\"{0:G}\" y=\"{1:G}\"", part.getAnchor().getX(), part.getAnchor().getY()));
         Margins borders = part.getActionInfo();
         if (borders != null && !borders.isZero()) {
            // Crop the image to its borders before encoding it
            FloatRectangle bounds = baseImage.getImageInfo(new int[]{2});
            // The margins map the image bounds to the region to keep. A bitmap of that size,
            // truncated to whole pixels, receives the source drawn at minus the region's origin,
            // so the region's top-left corner lands at 0,0. That bitmap is then encoded as PNG and
            // disposed.
            borders.mapRect(bounds).copyInto(bounds);
            Blending tempImage = new Bitmap2(Converter.toInt32FromSingle(bounds.getWidth()), Converter.toInt32FromSingle(bounds.getHeight()));
            GraphicsContext.forBitmap(tempImage).drawBitmap(bitmap, -bounds.getX(), -bounds.getY());

            try {
               ByteBuffer2 buf = new ByteBuffer2();
               tempImage.saveTo(buf, ImageFormat.getPng());
               imageBytes = buf.toByteArray();
            } finally {
               tempImage.dispose();
            }
         } else if (ImageFormat.getPng().equals(baseImage.getFormat())) {
            imageBytes = part.getImageBytes();
         } else {
            ByteBuffer2 buf = new ByteBuffer2();
            bitmap.saveTo(buf, ImageFormat.getPng());
            imageBytes = buf.toByteArray();
         }

         boolean[] forUrl = new boolean[]{true};
         String imageUrl;
         if (this.imageWriter == null) {
            svg.appendString(" xlink:href=\"data:image/");
            svg.appendString("png");
            svg.appendString(";base64,");
            svg.appendString(SystemStrings.concatAll(Converter.toBase64String(imageBytes), "\""));
         } else {
            // Same out-flag protocol as for fill patterns: while forUrl[0] stays true the bytes
            // are inlined, and otherwise the decoder's returned name is the href.
            imageUrl = this.imageWriter.decode(imageBytes, 1, SystemStrings.concatAll("svg_img", NumericStrings.formatInt(++this.imageCounter), ".png"), forUrl);
            if (forUrl[0]) {
               svg.appendString(" xlink:href=\"data:image/");
               svg.appendString("png");
               svg.appendString(";base64,");
               svg.appendString(SystemStrings.concatAll(Converter.toBase64String(imageBytes), "\""));
            } else {
               svg.appendString(" xlink:href=").appendString("\"").appendString(imageUrl).appendString("\"");
            }
         }

         // The element size comes from getBounds2, not from the bitmap's pixel size.
         svg.appendString(SystemStrings.formatString(" width=\"{0:G}\" height=\"{1:G}\"", width, height));
         svg.appendString("/>");
         output = svg.toString();
      } finally {
         if (bitmap != null) {
            bitmap.dispose();
         }

      }

      return output;
   }

   /**
    * Public entry point. A fresh writer starts with empty defs and zeroed counters. The given tree
    * is modified in place: flipping rewrites transforms and positions, and the first group may
    * receive a new transform. With a callback, the markup is encoded as UTF-8 and the callback's
    * decodeText result is returned instead of the markup.
    */
   public static String convert(ShapeAnchor anchor, boolean downToTop, TextDecoder imageWriter, boolean convertTextToPath) {
      SvgWriter w = new SvgWriter();
      w.imageWriter = imageWriter;
      String svg = w.renderDocument(anchor, downToTop, convertTextToPath);
      return imageWriter != null ? imageWriter.decodeText(CodePage.getUTF8().encodeString(svg), "svg") : svg;
   }

   /**
    * Null gives an empty string; otherwise the six matrix values go out in a, b, c, d, e, f order,
    * with a space on each side so the text can be inserted between other attributes.
    */
   private static String transformAttribute(Matrix2 matrix) {
      return matrix == null ? SystemStrings.EMPTY : SystemStrings.formatString(" transform=\"matrix({0:G} {1:G} {2:G} {3:G} {4:G} {5:G})\" ", matrix.getA(), matrix.getB(), matrix.getC(), matrix.getD(), matrix.getE(), matrix.getF());
   }

   /**
    * Builds the d attribute from the direct children. Segments inside a PathNode are numbered
    * within that node, so each PathNode starts its own subpath and ends with z when closed. Other
    * children are numbered among the group's children, so only the first one can begin with
    * moveTo. An empty group gives d with no data.
    */
   private static String pathDataAttribute(GlyphGroup path) {
      TextBuilder builder = new TextBuilder(SystemStrings.EMPTY);
      builder.appendString(" d=\"");
      int leafCount = path.getChildCount();

      for(int i = 0; i < leafCount; ++i) {
         Node2 node = path.getChild(i);
         if (TypeUtil.isInstance(node, PathNode.class)) {
            PathNode spline = (PathNode)node;
            int childCount = spline.getSegmentCount();

            for(int j = 0; j < childCount; ++j) {
               if (TypeUtil.isInstance(spline.getChild(j), CubicCurve.class)) {
                  builder.appendString(formatPathCommand(j, (CubicCurve)spline.getChild(j)));
               }

               if (TypeUtil.isInstance(spline.getChild(j), PolyPath.class)) {
                  builder.appendString(formatPoints(j, (PolyPath)spline.getChild(j)));
               }
            }

            if (spline.isClosed()) {
               builder.appendString("z");
            }
         } else {
            if (TypeUtil.isInstance(node, CubicCurve.class)) {
               builder.appendString(formatPathCommand(i, (CubicCurve)node));
            }

            if (TypeUtil.isInstance(node, PolyPath.class)) {
               builder.appendString(formatPoints(i, (PolyPath)node));
            }
         }
      }

      builder.appendString("\"");
      return builder.toString();
   }

   /**
    * Everything is rendered into a separate body buffer first, because the style and defs blocks
    * that must precede it are only known once every child has been written. Children of the anchor
    * that are not HyperlinkedShape are skipped. The finally block clears defs and clipPathCount
    * and restores the thread's culture even when rendering throws.
    */
   private String renderDocument(ShapeAnchor anchor, boolean downToTop, boolean convertTextToPath) {
      CultureInfo culture = null;

      try {
         // Output is formatted under the invariant culture; the previous one is restored afterwards
         culture = ManagedThread.current().getCurrentLocale();
         ManagedThread.current().setCurrentLocale(CultureInfo.getInvariant());
         if (downToTop) {
            anchor.accept(new YFlipTransformer());
         }

         // The page size is written rounded, and the scale factors relate the rounded size to the
         // exact one. For example, if 100.4 rounds to 100, scaleX is about 0.996. A zero width or
         // height gives an infinite or NaN factor.
         float pageWidth = anchor.getWidthRounded();
         float pageHeight = anchor.getHeightRounded();
         float scaleX = anchor.getWidthRounded() / anchor.getWidth();
         float scaleY = anchor.getHeightRounded() / anchor.getHeight();
         TextBuilder svg = new TextBuilder();
         svg.appendString("<?xml version=\"1.0\" standalone=\"no\"?>\n");
         svg.appendString("<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.0//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n");
         svg.appendString("<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" id=\"body_");
         // Incrementing and storing the per-thread counter gives each document rendered on this
         // thread a new body id.
         int id = getIdCounter() + 1;
         setIdCounter(id);
         svg.appendInt(id).appendString("\"");
         if (this.fitToView) {
            svg.appendFormat(" preserveAspectRatio=\"xMinYMin meet\" viewBox=\"0 0 {0} {1}\"", pageWidth, pageHeight);
         } else {
            svg.appendFormat(" width=\"{0}\"", pageWidth);
            svg.appendFormat(" height=\"{0}\"", pageHeight);
         }

         svg.appendString(">\n");
         boolean scaling = true;
         app.lib.core.docs.internal.common.svg.SvgWriter w = new app.lib.core.docs.internal.common.svg.SvgWriter();
         FontFaceCss css = new FontFaceCss();
         int childCount = anchor.getChildCount();

         for(int i = 0; i < childCount; ++i) {
            if (TypeUtil.isInstance(anchor.getChild(i), HyperlinkedShape.class)) {
               HyperlinkedShape group = (HyperlinkedShape)anchor.getChild(i);
               Matrix2 clip = null;
               // Only the first group carries the page scaling
               if (scaling) {
                  if (group.getTransform() == null) {
                     group.setTransform(new Matrix2());
                  }

                  // The first group's transform is copied, so the group itself is not changed
                  // beyond being given an identity matrix when it had none. The copy receives the
                  // two scale factors through setTranslation and is passed to writeGroup, which
                  // writes it in place of the group's own transform.
                  clip = group.getTransform().copy();
                  clip.setTranslation(scaleX, scaleY, 1);
                  scaling = false;
               }

               String gval = this.writeGroup(anchor, group, 0, convertTextToPath, css, clip);
               w.write(gval);
            }
         }

         String diagram = w.getOutput();
         String styleText = css.getCss();
         // The style block appears only when at least one font face was registered during
         // rendering.
         if (!SystemStrings.isNullOrEmpty(styleText)) {
            svg.appendLine("<style>");
            svg.appendString(styleText);
            svg.appendLine("</style>");
         }

         if (!SystemStrings.isNullOrEmpty(this.defs)) {
            svg.appendString("\n<defs>\n");
            svg.appendString(this.defs);
            svg.appendString("</defs>\n");
         }

         svg.appendString(diagram);
         svg.appendString("\n</svg>");
         return svg.toString();
      } finally {
         this.defs = SystemStrings.EMPTY;
         this.clipPathCount = 0;
         if (culture != null) {
            ManagedThread.current().setCurrentLocale(culture);
         }
      }
   }

   public static void setIdCounter(int value) {
      idCounter.set(value);
   }

   /**
    * Builds one text element at the block's metric position, with its fill, font family, italic,
    * bold and size. When a callback is set and the family has no font face yet, the callback
    * decides through the ElementState level how the font is supplied. Level 2 embeds it as a
    * base64 data URL. Level 1 uses the subtitle as the URL and, if a target stream is given, first
    * copies the font there. Any other level adds no face, so the callback is asked again for the
    * next text in that family.
    */
   private static String writeText(ShapeAnchor anchor, TextBlock text, int indent, TextDecoder imageWriter, FontFaceCss css) {
      app.lib.core.docs.internal.common.svg.SvgWriter txt = new app.lib.core.docs.internal.common.svg.SvgWriter();
      txt.newline().indent(indent).openText();
      if (text.getTransform() != null) {
         txt.transform(text.getTransform());
      }

      txt.attribute("x", text.getMetrics().getX()).attribute("y", text.getMetrics().getY());
      StyleWriter style = txt.beginStyle();
      style.fill(text.getFillColor());
      TextFont font = text.getFont();
      style.fontFamily(font.getFontFamily());
      if (imageWriter != null && !css.hasFontFamily(font.getFontFamily())) {
         // Let the caller decide how the font file is embedded or referenced
         ElementState fontState = new ElementState();
         fontState.setTitle(font.getFont().getFileName());
         fontState.setSource(font.getFont().getGlyphSource().openStream());

         try {
            imageWriter.handle(fontState);
            if (fontState.getLevel() == 2) {
               // The extension is looked up in fontFormats; only index 1 selects woff, and every
               // other result keeps truetype.
               String fileUri = PathUtil.getExtension(font.getFont().getFileName());
               int formatIndex = fontFormats.indexOf(fileUri);
               String fontFormat = "truetype";
               switch(formatIndex) {
               case 1:
                  fontFormat = "woff";
               }

               String fontURL = SystemStrings.concatStrings(SystemStrings.concatAll("data:application/", fontFormat, ";charset=utf-8;base64,"), css.encodeFont(fontState.getSource()));
               css.addFontFace(font.getFontFamily(), fontURL);
            } else if (fontState.getLevel() == 1) {
               // Level 1 requires a non-blank subtitle, because it becomes the font face URL;
               // blank or null raises ArgumentRangeException before anything is copied.
               if (SystemStrings.isNullOrEmpty(SystemStrings.trim(fontState.getSubtitle()))) {
                  throw new ArgumentRangeException("FontFileUri is not valid argument");
               }

               if (fontState.getTarget() != null) {
                  try {
                     AsyncStream source = fontState.getSource();
                     AsyncStream destination = fontState.getTarget();
                     byte[] buffer = new byte[32768];
                     int bytesRead = 0;

                     // The font is copied in 32 KiB chunks until read returns 0 or less. The
                     // target is disposed only when the state is enabled, and the source is always
                     // disposed in the outer finally.
                     while((bytesRead = source.read(buffer, 0, 32768)) > 0) {
                        destination.write(buffer, 0, bytesRead);
                     }

                     destination.flush();
                  } finally {
                     if (fontState.isEnabled()) {
                        fontState.getTarget().dispose();
                     }

                  }
               }

               css.addFontFace(font.getFontFamily(), fontState.getSubtitle());
            }
         } finally {
            fontState.getSource().dispose();
            fontState.setSource(null);
         }
      }

      if (font.isItalic()) {
         style.fontStyle("italic");
      }

      if (font.isBold()) {
         style.fontWeight("bold");
      }

      // The escaped text sits on its own line between the start tag and the indented closing tag.
      style.end().attribute("font-size", font.getSize()).endStartTag().newline().writeEscaped(text.getText()).newline().indent(indent).closeElement();
      return txt.getOutput();
   }

   /**
    * After a reset, the next document rendered on this thread gets id body_1.
    */
   public static void resetIdCounter() {
      setIdCounter(0);
   }

   /**
    * The clip parameter is a transform that, when non-null, is written in place of the group's own
    * transform. The group's clip path is written to defs before the g is opened. Each child is
    * tested against every type in turn, so all matching branches run: curves and polylines become
    * black one-pixel strokes, GlyphGroups go through writePath with paint attributes, text becomes
    * outlines or a text element, nested groups recurse without an override, and pictures become
    * image elements.
    */
   private String writeGroup(ShapeAnchor anchor, HyperlinkedShape group, int indent, boolean convertTextToPath, FontFaceCss css, Matrix2 clip) {
      Matrix2 transform = clip;
      if (group.getClip() != null) {
         this.writeClipPath(indent, anchor, group.getClip());
      }

      app.lib.core.docs.internal.common.svg.SvgWriter gWriter = new app.lib.core.docs.internal.common.svg.SvgWriter();
      gWriter.newline().indent(indent).openGroup();
      if (clip == null) {
         if (group.getTransform() != null) {
            transform = group.getTransform();
            gWriter.transform(transform);
         }
      } else {
         gWriter.transform(transform);
      }

      if (group.getClip() != null) {
         // clipPathCount is read here, before the children are rendered, because a child with its
         // own clip would advance the counter and the reference would then point at the wrong
         // definition.
         gWriter.write(SystemStrings.formatString(" clip-path=\"url(#clip{0})\" ", this.clipPathCount));
      }

      gWriter.endStartTag();
      int leafCount = group.getChildCount();

      String markup;
      for(int i = 0; i < leafCount; ++i) {
         Node2 child = group.getChild(i);
         TextBuilder zipOutput;
         if (TypeUtil.isInstance(child, CubicCurve.class)) {
            CubicCurve command = (CubicCurve)child;
            // The curve's index among the group's children is passed, so only a curve at index 0
            // gets the false start flag.
            zipOutput = new TextBuilder(SystemStrings.formatString("\n{0}<path d=\"", indent(indent + 1)));
            zipOutput.appendString(SystemStrings.concatAll(formatPathCommand(i, command), "\""));
            zipOutput.appendString(" stroke=\"black\" stroke-width=\"1\"");
            zipOutput.appendString(" />\n");
            gWriter.write(zipOutput.toString());
         }

         if (TypeUtil.isInstance(child, GlyphGroup.class)) {
            GlyphGroup path = (GlyphGroup)child;
            markup = this.writePath(anchor, path, true, indent + 1, false, convertTextToPath, css);
            gWriter.write(markup);
         }

         if (TypeUtil.isInstance(child, PolyPath.class)) {
            PolyPath polyLine = (PolyPath)child;
            zipOutput = new TextBuilder(SystemStrings.EMPTY);
            GenericList<PointF> points = polyLine.getPoints();
            int count = points.size();

            for(int j = 0; j < count; ++j) {
               PointF point = points.get(j);
               // Points are written as x,y pairs, each followed by a comma, so (1,2) and (3,4)
               // give "1,2,3,4," with a trailing comma.
               zipOutput.appendString(SystemStrings.formatString("{0:G},{1:G},", point.getX(), point.getY()));
            }

            gWriter.write(SystemStrings.concatStrings(SystemStrings.concatStrings(SystemStrings.concatStrings(SystemStrings.formatString("\n{0}<polyline points=\"{1}", indent(indent + 1), zipOutput.toString()), "\""), " stroke=\"black\" stroke-width=\"1\""), " />\n"));
         }

         if (TypeUtil.isInstance(child, TextBlock.class)) {
            TextBlock text = (TextBlock)child;
            if (convertTextToPath) {
               // Text becomes outlines. Each GlyphGroup child must already have a transform; it is
               // translated by the text's x, and by its y plus the font ascent minus the child's
               // current F value. Children of other types are skipped.
               GlyphGroup path = GlyphGroup.ofText(text.getText(), text.getFont(), text.getBrush(), text.getStroke());
               int pathChildCount = path.getChildCount();

               for(int j = 0; j < pathChildCount; ++j) {
                  Node2 node = path.getChild(j);
                  if (TypeUtil.isInstance(node, GlyphGroup.class)) {
                     GlyphGroup subPath = (GlyphGroup)node;
                     subPath.getTransform().translate(text.getMetrics().getX(), text.getMetrics().getY() + text.getFont().getAscent() - subPath.getTransform().getF(), 1);
                     gWriter.write(this.writePath(anchor, subPath, true, indent + 1, false, true, css));
                  }
               }
            } else {
               gWriter.write(writeText(anchor, text, indent + 1, this.imageWriter, css));
            }
         }

         if (TypeUtil.isInstance(child, HyperlinkedShape.class)) {
            // group.getChild(i) is the same node as child, and nested groups never receive an
            // override transform.
            markup = this.writeGroup(anchor, (HyperlinkedShape)group.getChild(i), indent + 1, convertTextToPath, css, null);
            gWriter.write(markup);
         }

         if (TypeUtil.isInstance(child, PictureShape.class)) {
            markup = this.writeImage((PictureShape)child, indent + 1);
            gWriter.write(markup);
         }
      }

      gWriter.newline().indent(indent).closeElement();
      markup = gWriter.getOutput();
      return markup;
   }

   /**
    * Clip path ids are "clip" followed by consecutive integers from 1, counted per document.
    */
   private void writeClipPath(int indent, ShapeAnchor anchor, GlyphGroup clip) {
      // The counter is incremented before writing, so ids run clip1, clip2 and so on. The outline
      // is written in clip mode with no paint attributes, so the null FontFaceCss is never needed,
      // since clip mode does not render children.
      ++this.clipPathCount;
      this.defs = SystemStrings.concatStrings(this.defs, SystemStrings.formatString("{0}<clipPath  id=\"clip{1}\">\n", indent(indent + 1), this.clipPathCount));
      this.defs = SystemStrings.concatStrings(this.defs, this.writePath(anchor, clip, false, indent + 2, true, false, null));
      this.defs = SystemStrings.concatStrings(this.defs, SystemStrings.formatString("{0}</clipPath>\n", indent(indent + 1)));
   }

   static {
      fontFormats = new StringIndex("ttf", "woff");
   }

   /**
    * Mirrors the shapes vertically so that the y axis points down.
    */
   static final class YFlipTransformer extends RenderVisitor {
      /**
       * Height of the page, taken from the anchor in visitCircle. It is 0 until that visit has
       * run, and then every flip leaves y unchanged in sign but unshifted.
       */
      private float pageHeight;

      @Override
      public final void visitLine(GlyphGroup part) {
         if (part.getTransform() == null) {
            part.setTransform(new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F));
         }

         part.getTransform().concatenate(new Matrix2(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, this.pageHeight), 1);
      }

      @Override
      public final void visitCircle(ShapeAnchor part) {
         this.pageHeight = part.getHeight();
      }

      @Override
      public final void visitPicture(PictureShape part) {
         if (part.getBounds2().getHeight() < 0.0F) {
            HyperlinkedShape group = TypeUtil.cast(part.getParent(), HyperlinkedShape.class);
            if (group != null) {
               if (group.getTransform() == null) {
                  group.setTransform(new Matrix2());
               }

               group.getTransform().setTransform(new Matrix2(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, 0.0F));
            }
         }

      }

      @Override
      public final void visitSmooth(TextBlock part) {
         Matrix2 transform = part.getTransform();
         if (transform == null) {
            part.applyMetrics(new PointF(part.getMetrics().getX(), this.pageHeight - part.getMetrics().getY()));
         } else {
            transform.concatenate(new Matrix2(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, 0.0F), 0);
            transform.concatenate(new Matrix2(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, this.pageHeight), 1);
         }

      }

      @Override
      public final void visitSkip(HyperlinkedShape part) {
         Matrix2 transform = part.getTransform();
         if (transform != null && part.getChildCount() == 1 && part.getChild(0) instanceof PictureShape) {
            PictureShape image = (PictureShape)part.getChild(0);
            FloatDimension bounds = image.getBounds2();
            transform.concatenate(new Matrix2(1.0F / bounds.getWidth(), 0.0F, 0.0F, -1.0F / bounds.getHeight(), 0.0F, 1.0F), 0);
            transform.concatenate(new Matrix2(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, this.pageHeight), 1);
         }

      }
   }
}
