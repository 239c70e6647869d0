/*
 * Serializes HyperlinkedShape nodes as a "Canvas" element whose render transform, clip and
 * hyperlink are each optional: writeContent emits only the non-null ones, and createElement sets
 * only those the reader finds, leaving the rest at the new shape's defaults.
 */
package app.doc.elements;

import app.chart.model.GlyphGroup;
import app.chart.model.HyperlinkedShape;
import app.chart.model.Node2;
import app.chart.model.Token;
import app.dex.util.access.TypeUtil;
import app.graphics.text.Matrix2;

final class CanvasHandler extends ElementHandler {


    @Override
    protected final void writeContent(Node2 element, ElementWriter2 document) {
        HyperlinkedShape composite = TypeUtil.as(element, HyperlinkedShape.class );
        // A shape with none of the three set produces an element holding nothing beyond what
        // ElementHandler.write adds.
        if (composite.getTransform() != null) {
            document.getDictionary().writeMatrix("RenderTransform", composite.getTransform());
        }
        if (composite.getClip() != null) {
            document.getDictionary().writeNode("Clip", composite.getClip());
        }
        if (composite.getHyperlink() != null) {
            document.getDictionary().writeHyperlink("Hyperlink", composite.getHyperlink());
        }
    }


    @Override
    protected final Node2 createElement(PropertyReader content) {
        // Unlike the Bezier and OutlineItem readers, this one never returns null: a Canvas with no
        // recognised properties still yields a fresh shape.
        HyperlinkedShape result = new HyperlinkedShape();
        Matrix2[] outTransform = new Matrix2[] { null };
        if (content.getMatrix("RenderTransform", outTransform)) {
            Matrix2 matrix = outTransform[0];
            result.setTransform(matrix);
        }
        GlyphGroup[] outClip = new GlyphGroup[] { null };
        if (content.lookupTransform("Clip", outClip)) {
            GlyphGroup clip = outClip[0];
            result.setClip(clip);
        }
        Token[] outLink = new Token[] { null };
        if (content.lookupPath("Hyperlink", outLink)) {
            Token hyperlink = outLink[0];
            result.setHyperlink(hyperlink);
        }
        return result;
    }


    @Override
    protected final String getElementName() {
        return "Canvas";
    }


    @Override
    public final boolean matches(Node2 node) {
        return TypeUtil.isOfType(node, HyperlinkedShape.class);
    }
}
