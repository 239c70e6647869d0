/*
 * Accepts only an AttributeRecord value; any other value type stops the call with an
 * ArgumentRangeException whose message joins this command's class name and the class name of the
 * rejected value.
 */
package app.lib.graphics.metafile.render.core.commands;

public class ExtFloodFillCommand extends DrawCommand {
    @Override
    public void apply(lib.common.model.BaseValue value, boolean onlyCalculateBounds, app.color.input.ColorSource renderer) {
        lib.common.model.AttributeRecord efto = (app.dex.util.access.TypeUtil.asType(value, lib.common.model.AttributeRecord.class));
        if (efto == null) {
            throw new app.exceptions.ArgumentRangeException(app.arrays.dynamic.SystemStrings.concatAll(app.arrays.dynamic.ObjectChecks.classOf(this).getName(), " don't render object ", app.arrays.dynamic.ObjectChecks.classOf(value).getName()));
        }

        app.net.log.Log2.info("render WmfExtFloodFill not implemented.");
    }
}
