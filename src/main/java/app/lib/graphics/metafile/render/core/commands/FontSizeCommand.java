/*
 * Sets the font size on the converter's layout from a Counter value, and rejects any other value
 * type with an ArgumentRangeException.
 */
package app.lib.graphics.metafile.render.core.commands;

public class FontSizeCommand extends DrawCommand {
    @Override
    public void apply(lib.common.model.BaseValue value, boolean onlyCalculateBounds, app.color.input.ColorSource renderer) {
        lib.common.model.Counter dto = (app.dex.util.access.TypeUtil.asType(value, lib.common.model.Counter.class));
        if (dto == null) {
            throw new app.exceptions.ArgumentRangeException(app.arrays.dynamic.SystemStrings.concatAll(app.arrays.dynamic.ObjectChecks.classOf(this).getName(), " don't render object ", app.arrays.dynamic.ObjectChecks.classOf(value).getName()));
        }

        // The count goes to the layout unchanged. This runs whether or not onlyCalculateBounds is
        // set, because the flag is never checked.
        renderer.getConverter().getLayout().setFontSize(dto.getCount());
    }
}
