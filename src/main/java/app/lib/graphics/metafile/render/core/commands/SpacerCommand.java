/*
 * Calls scaleCurrentPath on the converter with a TableSpacer's origin and rejects other value
 * types with ArgumentRangeException.
 */
package app.lib.graphics.metafile.render.core.commands;

public class SpacerCommand extends DrawCommand {
    @Override
    public void apply(lib.common.model.BaseValue value, boolean onlyCalculateBounds, app.color.input.ColorSource renderer) {
        lib.common.model.TableSpacer sto = (app.dex.util.access.TypeUtil.asType(value, lib.common.model.TableSpacer.class));
        if (sto == null) {
            throw new app.exceptions.ArgumentRangeException(app.arrays.dynamic.SystemStrings.concatAll(app.arrays.dynamic.ObjectChecks.classOf(this).getName(), " don't render object ", app.arrays.dynamic.ObjectChecks.classOf(value).getName()));
        }

        // The origin's x is the first argument and its y the second. The call is made whether or
        // not onlyCalculateBounds is set.
        renderer.getConverter().scaleCurrentPath(sto.getOrigin().getX(), sto.getOrigin().getY());
    }
}
