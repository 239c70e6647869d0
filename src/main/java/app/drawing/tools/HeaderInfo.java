/*
 * Walks the children of a Container2 node as a single batch. The dirty flag is set to false and
 * ready to true, a batch begins, each child goes to the handler found for it, and the batch ends.
 * Containers with no children, or whose type matches a Fontwork preset name, are skipped before
 * any state or batch changes.
 */
package app.drawing.tools;

import app.arrays.dynamic.Blending;
import app.dex.util.access.TypeUtil;
import app.model.node.BaseNode;
import app.model.node.Container2;
import app.scene.walk.SceneState;
import app.scene.walk.TreeWalker;
import graphics.fontwork.presets.FontworkPresets;
import odf.mapping.ElementHandlerMap;
import tree.node.TreeNode;

public class HeaderInfo extends TreeWalker {
    @Override
    protected final void onVisit(SceneState state, TreeNode node) {
        Container2 container = TypeUtil.findOfType(node, Container2.class);
        if (container == null) {
            return;
        }

        if (container.getChildNodes() == null || container.getChildNodes().length == 0) {
            return;
        }

        String type = container.getType();

        // Skip containers whose type is one of the preset names
        String[] presetNames = FontworkPresets.presetNames;
        for (String presetName : presetNames) {
            if (Blending.matches(presetName, type)) {
                return;
            }
        }

        // The flags are reset before any child runs, so child handlers start from not dirty and
        // ready.
        state.setDirty(false);
        state.setReady(true);

        state.getTraverser().beginBatch();

        for (BaseNode child : container.getChildNodes()) {
            ElementHandlerMap.findHandler(child).walk(state, child);
        }

        state.getTraverser().endBatch();
    }
}
