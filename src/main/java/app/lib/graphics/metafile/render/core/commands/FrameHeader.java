/*
 * Replaces the layout's margins with a new Margins object filled from a Range2 value. Other value
 * types raise ArgumentRangeException.
 */
package app.lib.graphics.metafile.render.core.commands;

import lib.common.model.Range2;

public class FrameHeader extends DrawCommand {
    @Override
    public void apply(lib.common.model.BaseValue value, boolean onlyCalculateBounds, app.color.input.ColorSource renderer) {
        Range2 dto = (app.dex.util.access.TypeUtil.asType(value, Range2.class));
        if (dto == null) {
            throw new app.exceptions.ArgumentRangeException(app.arrays.dynamic.SystemStrings.concatAll(app.arrays.dynamic.ObjectChecks.classOf(this).getName(), " don't render object ", app.arrays.dynamic.ObjectChecks.classOf(value).getName()));
        }

        app.graphics.emf.PrintLayout layout = renderer.getConverter().getLayout();
        // A fresh Margins is built on each call, so only left and top come from the range. The
        // other sides keep whatever a new Margins holds.
        app.graphics.emf.PrintLayout.Margins m = new app.graphics.emf.PrintLayout.Margins();

        // Low becomes the left margin and high the top margin. For example, a range with low 10
        // and high 20 gives left 10 and top 20.
        m.setLeft(dto.getLow());
        m.setTop(dto.getHigh());

        layout.setMargins(m);
    }
}
