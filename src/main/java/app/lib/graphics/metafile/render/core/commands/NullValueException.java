/*
 * Passes a PairLeaf value's state to the converter's clipRect, and rejects other value types with
 * ArgumentRangeException. The onlyCalculateBounds flag is not consulted, so the clip applies in
 * every call.
 */
package app.lib.graphics.metafile.render.core.commands;

public class NullValueException extends DrawCommand {
    @Override
    public void apply(lib.common.model.BaseValue value, boolean onlyCalculateBounds, app.color.input.ColorSource renderer) {
        lib.common.model.PairLeaf spto = (app.dex.util.access.TypeUtil.asType(value, lib.common.model.PairLeaf.class));
        if (spto == null) {
            throw new app.exceptions.ArgumentRangeException(app.arrays.dynamic.SystemStrings.concatAll(app.arrays.dynamic.ObjectChecks.classOf(this).getName(), " don't render object ", app.arrays.dynamic.ObjectChecks.classOf(value).getName()));
        }
        renderer.getConverter().clipRect(spto.getState());
    }
}
