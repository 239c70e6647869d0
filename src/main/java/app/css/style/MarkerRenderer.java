/*
 * Base for drawing SVG markers along a rendered path. A subclass names the element attribute that
 * holds the marker reference, may replace the shape and transform lists in prepareMarkers, and
 * fills the transforms in placeMarkers. renderMarker resolves the url reference through the
 * renderer's id map and reads stroke-width, orient, markerUnits, refX and refY. It attaches a
 * marker shape under the target, flattens the glyphs into points and hands them to the subclass.
 * It then calls the invoker on each marker shape, passing the size by reference.
 */
package app.css.style;

import app.core.base.lib.system.runtime.globalization.CultureInfo;
import app.graphics.text.Matrix2;
import app.serial.invoke.Invoker;
import app.arrays.dynamic.Converter;
import app.arrays.dynamic.SystemStrings;
import app.chart.model.GlyphGroup;
import app.chart.model.HyperlinkedShape;
import app.emf.plus.path.PathRecordHandler;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.PointF;
import app.graphics.geometry.ArgumentException2;
import app.mapping.GenericList;
import svg.css.UnitKeywordParser;
import eldelio.Element2;

abstract class MarkerRenderer {
   protected abstract String getMarkerId();

   /**
    * refX and refY arrive negated. scale is the stroke width when markerUnits is 0 and 1
    * otherwise.
    */
   protected abstract void placeMarkers(PointF[] points, float refX, float refY, GenericList<Matrix2> transforms, float angle, boolean autoOrient, float scale);

   /**
    * Hook that does nothing by default. The one-element arrays let an override swap in new shape
    * and transform lists, which renderMarker reads back.
    */
   protected void prepareMarkers(HyperlinkedShape target, PointF[] points, GenericList<HyperlinkedShape>[] shapes, GenericList<Matrix2>[] transforms) {
   }

   /**
    * Does nothing unless the element has the attribute, its value is a url reference, and the id
    * is known to the renderer.
    */
   final void renderMarker(Element2 element, GlyphGroup glyphs, HyperlinkedShape target, FloatDimension size, SvgRenderer renderer, LengthResolver lengthResolver, Invoker invoker) {
      String value = (String)element.attributes.getValue(this.getMarkerId());
      if (value != null) {
         if (SvgRenderer.isUrlReference(value)) {
            value = SvgRenderer.extractUrlId(value);
            if (renderer.getElementHandler().getIdMap().containsKey(value)) {
               Element2 marker = renderer.getElementHandler().getIdMap().getItem(value);
               CultureInfo culture = CultureInfo.getInvariantCulture();
               if (marker.attributes.containsKey("markerWidth")) {
                  Converter.toSingleFromString((String)marker.attributes.getValue("markerWidth"), culture);
               }

               if (marker.attributes.containsKey("markerHeight")) {
                  Converter.toSingleFromString((String)marker.attributes.getValue("markerHeight"), culture);
               }

               float strokeWidth;
               // Resolved along "xy". When the attribute is absent the width defaults to 1.
               if (element.attributes.containsKey("stroke-width")) {
                  String strokeWidthValue = element.attributes.getValue("stroke-width").toString();
                  strokeWidth = lengthResolver.resolveLength(SystemStrings.trim(strokeWidthValue), "xy", element);
               } else {
                  strokeWidth = 1.0F;
               }

               boolean autoOrient;
               float angle;
               // A parsable angle gives a fixed angle with autoOrient false. Otherwise autoOrient
               // is true only when the trimmed value is exactly "auto". So "45deg" gives 45 and
               // false, "auto" gives 0 and true, and a plain "45" gives 0 and false because
               // parseAngle needs a unit.
               if (marker.attributes.containsKey("orient")) {
                  value = (String)marker.attributes.getValue("orient");
                  float[] parsedAngle = new float[]{0.0F};
                  autoOrient = !AngleParser.parseAngle(value, parsedAngle);
                  angle = parsedAngle[0];
                  if (autoOrient) {
                     autoOrient = "auto".equals(SystemStrings.trim(value));
                  } else {
                     autoOrient = false;
                  }
               } else {
                  angle = 0.0F;
                  autoOrient = false;
               }

               int markerUnits;
               // parseFlag writes its result into units[0]. An absent attribute counts as 0, the
               // only value that scales the marker by the stroke width.
               if (marker.attributes.containsKey("markerUnits")) {
                  int[] units = new int[]{0};
                  UnitKeywordParser.parseFlag((String)marker.attributes.getValue("markerUnits"), units);
                  markerUnits = units[0];
               } else {
                  markerUnits = 0;
               }

               GenericList shapes = new GenericList();
               GenericList transforms = new GenericList();
               // The first marker shape is attached under target, and its transform is listed
               // first, before any points are known. It therefore stays in place even when no
               // markers get placed.
               HyperlinkedShape node = new HyperlinkedShape();
               node.setContext(new Matrix2());
               shapes.addItem(node);
               transforms.addItem(node.getTransform());
               target.addChild(node);
               // Markers are placed only when the glyphs flatten to at least two points. With no
               // glyphs, or a single point, the shape list keeps just the first node.
               if (glyphs.getCount() > 0) {
                  PathRecordHandler pathHandler = new PathRecordHandler();
                  glyphs.accept(pathHandler);
                  PointF[] points;
                  if (pathHandler.getPath().getPoints().length > 1) {
                     points = pathHandler.getPath().getPoints();
                     // The lists travel in one-element arrays so prepareMarkers can replace them.
                     // The replacements are read back before placeMarkers runs.
                     GenericList[] shapesRef = new GenericList[]{shapes};
                     GenericList[] transformsRef = new GenericList[]{transforms};
                     this.prepareMarkers(target, points, shapesRef, transformsRef);
                     shapes = shapesRef[0];
                     transforms = transformsRef[0];
                     // With markerUnits other than the default, the marker is not scaled by the stroke width
                     this.placeMarkers(points, -(marker.attributes.containsKey("refX") ? renderer.getLengthResolver().resolveLength(marker.attributes.getValue("refX").toString(), "x", marker) : 0.0F), -(marker.attributes.containsKey("refY") ? renderer.getLengthResolver().resolveLength(marker.attributes.getValue("refY").toString(), "y", marker) : 0.0F), transforms, angle, autoOrient, markerUnits == 0 ? strokeWidth : 1.0F);
                  }
               }

               // With a null invoker only the marker geometry is built, and no marker content is
               // rendered into the shapes.
               if (invoker != null) {
                  int count = shapes.size();
                  // The invoker may replace sizeRef[0]. After each call its value is copied into
                  // the caller's size, and the next call sees the latest value.
                  FloatDimension[] sizeRef = new FloatDimension[]{size};

                  for(int i = 0; i < count; ++i) {
                     invoker.invoke(marker, (HyperlinkedShape)shapes.getAt(i), ArgumentException2.ZERO, sizeRef);
                     sizeRef[0].copyTo(size);
                  }

               }
            }
         }
      }
   }
}
