/*
 * Widens the scene's options size by the measured width of an IndexedLabel's text, keeping the
 * height. The width is measured with a label style built from the node's font name. Nodes with no
 * label model or a null label change nothing.
 */
package app.drawing.tools;

import app.convert.ShapeConverter;
import app.dex.util.access.TypeUtil;
import app.graphics.text.TextFont;
import app.model.node.IndexedLabel;
import app.scene.walk.SceneState;
import lib.common.geometry.SizeF;
import tree.node.TreeNode;

public class Pivot extends StyledTool {
    @Override
    protected final void applyTool(SceneState state, TreeNode node) {
        IndexedLabel labelModel = TypeUtil.findOfType(node, IndexedLabel.class);
        if (labelModel == null) {
            return;
        }

        if (labelModel.getLabel() == null) {
            return;
        }

        TextFont attr = ShapeConverter.createLabelStyle(labelModel.getInfo().getFontName());

        // Widen by the measured label text
        state.setOptions(new SizeF(state.getOptions().getWidth() + attr.createStyle(labelModel.getLabel()).getWidth(),
                state.getOptions().getHeight()));

        // Only index 3 adds a space, placed at the info's left and top with its spacing. The space
        // is not counted in the widening above.
        if (labelModel.getIndex() == 3) {
            // Add a space after the label
            state.getTraverser().addText(" ", attr, labelModel.getInfo().getLeft(), labelModel.getInfo().getTop(),
                    labelModel.getInfo().getSpacing(), false);
        }
    }
    
}
