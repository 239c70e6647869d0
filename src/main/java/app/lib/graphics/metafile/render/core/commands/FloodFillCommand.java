/*
 * Accepts only a Grid2 value; any other value type stops the call with an ArgumentRangeException
 * whose message joins this command's class name and the class name of the rejected value.
 */
package app.lib.graphics.metafile.render.core.commands;

public class FloodFillCommand extends DrawCommand {
    @Override
    public void apply(lib.common.model.BaseValue value, boolean onlyCalculateBounds, app.color.input.ColorSource renderer) {
        lib.common.model.Grid2 ffto = (app.dex.util.access.TypeUtil.asType(value, lib.common.model.Grid2.class));
        if (ffto == null) {
            throw new app.exceptions.ArgumentRangeException(app.arrays.dynamic.SystemStrings.concatAll(app.arrays.dynamic.ObjectChecks.classOf(this).getName(), " don't render object ", app.arrays.dynamic.ObjectChecks.classOf(value).getName()));
        }
        app.net.log.Log2.info("render WmfFloodFill not implemented");
    }
}
