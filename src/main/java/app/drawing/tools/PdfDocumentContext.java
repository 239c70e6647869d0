/*
 * As the finishing step of a bounded shape, draws a line between a Pair node's two points. If
 * either end has a marker, an edge label is added at both ends, using each end's own marker and
 * size.
 */
package app.drawing.tools;

import app.convert.ShapeConverter;
import app.dex.util.access.TypeUtil;
import app.model.node.Pair;
import app.scene.walk.SceneState;
import tree.node.TreeNode;

public class PdfDocumentContext extends BoundedShapeTool {
    @Override
    protected final void applyFinishing(SceneState state, TreeNode node) {
        Pair pair = TypeUtil.findOfType(node, Pair.class);
        if (pair == null) {
            return;
        }

        state.getTraverser().addLine(pair.getFirst(), pair.getSecond());

        // If we have markers, draw them
        if (pair.getInfo().getStartMarker() != null || pair.getInfo().getEndMarker() != null) {
            // The end label gets 180 minus the line's angle, and the start label gets the negated
            // line angle. For example, a 30-degree line gives 150 at the end and -30 at the start.
            float angle = 180.0f - ShapeConverter.angleDegrees(pair.getFirst(), pair.getSecond());
            ShapeConverter.addEdgeLabel(state, angle - 180.0f, pair.getFirst(),
                    pair.getInfo().getStartMarker(), pair.getInfo().getStartSize());
            ShapeConverter.addEdgeLabel(state, angle, pair.getSecond(),
                    pair.getInfo().getEndMarker(), pair.getInfo().getEndSize());
        }
    }
    
}
