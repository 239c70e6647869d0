package app.drawing.tools;

import app.dex.util.access.TypeUtil;
import app.model.node.ContentHelper;
import app.model.node.StyledNode;
import app.scene.walk.SceneState;
import tree.node.TreeNode;

public class TextRuleHandler extends BoundedShapeTool {

    @Override
    protected final void applyFinishing(SceneState state, TreeNode node) {
        // Only getSettings is used, so the ContentHelper is held as a StyledNode.
        StyledNode formatter = TypeUtil.findOfType(node, ContentHelper.class);

        // Without a formatter, the map view keeps its previous current point; with one, the current
        // point moves to the formatter's location.
        if(formatter == null) {
            return;
        }

        state.getTraverser().getMapView().setOrigin(formatter.getSettings().getLocation());
    }

}
