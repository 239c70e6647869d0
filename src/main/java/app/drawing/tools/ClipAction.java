/*
 * Saves a Resource node's data as image data placed in a rectangle built from the location and
 * size in the context settings.
 */
package app.drawing.tools;

import app.dex.util.access.TypeUtil;
import app.scene.walk.SceneState;
import app.scene.walk.TreeWalker;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.Point3;
import app.model.node.Resource;
import tree.node.TreeNode;

/**
 * 잘라내기 동작
 */
public class ClipAction extends TreeWalker {
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onVisit(final SceneState context, final TreeNode node) {
        final Resource resource = TypeUtil.findOfType(node, Resource.class);

        if (resource != null) {
            // A resource with null data adds nothing. The rectangle is a new object made from the
            // settings' location and size.
            if (resource.getData() != null) {
                final FloatRectangle settings = context.getSettings();

                final Point3 position = settings.getLocation();

                context.getTraverser().saveImageData(
                        new FloatRectangle(position, settings.getSize()), resource.getData());
            }
        }
    }
}
