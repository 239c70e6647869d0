/*
 * Handles a NodeStats value and rejects other value types with ArgumentRangeException. When
 * onlyCalculateBounds is set, it reports a rectangle to the renderer's options and returns early.
 */
package app.lib.graphics.metafile.render.core.commands;

public class Settings extends DrawCommand {
    @Override
    public void apply(lib.common.model.BaseValue value, boolean onlyCalculateBounds, app.color.input.ColorSource renderer) {
        lib.common.model.NodeStats ssto = (app.dex.util.access.TypeUtil.asType(value, lib.common.model.NodeStats.class));
        if (ssto == null) {
            throw new app.exceptions.ArgumentRangeException(app.arrays.dynamic.SystemStrings.concatAll(app.arrays.dynamic.ObjectChecks.classOf(this).getName(), " don't render object ", app.arrays.dynamic.ObjectChecks.classOf(value).getName()));
        }

        if (onlyCalculateBounds) {
            // The second node gives the corner, total gives the width and limit gives the height.
            // For example, node (2, 3), total 50 and limit 40 give a rectangle at x 2, y 3 that
            // spans 50 by 40.
            renderer.setOptions(new lib.common.geometry.IntRectangle(ssto.getSecondNode().getX(), ssto.getSecondNode().getY(), ssto.getTotal(), ssto.getLimit()));
            return;
        }
        app.net.log.Log2.info("render WmfSetDibToDev not implemented");
    }
}
