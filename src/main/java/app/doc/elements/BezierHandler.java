/*
 * Converts cubic curve nodes to and from a "Bezier" element, storing a color and four curve points
 * under fixed keys and rebuilding a CubicCurve from the same keys. ElementHandler.write and read
 * call writeContent and createElement around the shared Id and Attributes handling, and the
 * registry picks this handler through matches or the element name.
 */
package app.doc.elements;

import app.chart.model.CubicCurve;
import app.chart.model.CurveSegment;
import app.chart.model.Node2;
import app.dex.util.access.TypeUtil;
import app.graphics.geometry.PointF;
import app.graphics.text.DrawColor;

final class BezierHandler extends ElementHandler {

    @Override
    protected final void writeContent(Node2 element, ElementWriter2 document) {
        // The cast relies on matches having accepted only CubicCurve nodes before write reaches
        // this method.
        CubicCurve geometry = TypeUtil.as(element, CubicCurve.class );
        ElementWriter write = document.getDictionary();
        // The value of getTransform is what is stored under the "CurveColor" key, and
        // createElement reads it back as the curve's pen color.
        write.writeColor("CurveColor", geometry.getTransform());
        CurveSegment curve = geometry.getPoints();
        write.writePoint("StartPoint", curve.getStart());
        write.writePoint("ControlPoint1", curve.getControl1());
        write.writePoint("ControlPoint2", curve.getControl2());
        write.writePoint("EndPoint", curve.getEnd());
    }


    @Override
    protected final Node2 createElement(PropertyReader provider) {
        DrawColor[] outPen = new DrawColor[] { null };
        // Without a "CurveColor" entry no curve is built and null is returned, so read skips the
        // Id and Attributes as well.
        if (provider.getColor("CurveColor", outPen)) {
            PointF start = new PointF();
            PointF control1 = new PointF();
            PointF control2 = new PointF();
            PointF end = new PointF();
            PointF[] outStart = new PointF[] { start };
        PointF[] outControl1 = new PointF[] { control1 };
            PointF[] outControl2 = new PointF[] { control2 };
            PointF[] outEnd = new PointF[] { end };
            // The && chain stops at the first missing point: if "ControlPoint1" is absent, neither
            // "ControlPoint2" nor "EndPoint" is looked up and readFlag is false.
            boolean readFlag = provider.getPoints("StartPoint", outStart) &&
                    provider.getPoints("ControlPoint1", outControl1) &&
                    provider.getPoints("ControlPoint2", outControl2) &&
                    provider.getPoints("EndPoint", outEnd);
            outStart[0].copyTo(start);
            outControl1[0].copyTo(control1);
            outControl2[0].copyTo(control2);
            outEnd[0].copyTo(end);
            if (readFlag) {
                CurveSegment segment = new CurveSegment(PointF.DEFAULT.duplicate(),
                        PointF.DEFAULT.duplicate(),
                        PointF.DEFAULT.duplicate());
                segment.copyStartTo(start);
                segment.copyControl1To(control1);
                segment.copyControl2To(control2);
                segment.copyEndTo(end);
                return new CubicCurve(segment, outPen[0]);
            }
            else {
                // When any point is missing, a curve is still returned, built from the color
                // alone.
                return new CubicCurve(outPen[0]);
            }
        } else {
            return null;
        }
    }


    @Override
    protected final String getElementName() {
        return "Bezier";
    }


    @Override
    public final boolean matches(Node2 node) {
        return TypeUtil.isOfType(node, CubicCurve.class);
    }

}
