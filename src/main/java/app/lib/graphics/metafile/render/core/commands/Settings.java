package app.lib.graphics.metafile.render.core.commands;

public class Settings extends DrawCommand {
    @Override
    public void apply(ILil.IL1Iii.IL1Iii.u4e28lilI.model.BaseValue value, boolean onlyCalculateBounds, app.color.input.ColorSource renderer) {
        ILil.IL1Iii.IL1Iii.u4e28lilI.model.NodeStats ssto = (app.dex.util.access.TypeUtil.asType(value, ILil.IL1Iii.IL1Iii.u4e28lilI.model.NodeStats.class));
        if (ssto == null) {
            throw new app.exceptions.ArgumentRangeException(app.arrays.dynamic.SystemStrings.concatAll(app.arrays.dynamic.ObjectChecks.classOf(this).getName(), " don't render object ", app.arrays.dynamic.ObjectChecks.classOf(value).getName()));
        }

        // The second node gives the position, getTotal the width and getLimit the height. For
        // example, node (5, 8), total 100 and limit 50 give a 100 by 50 rectangle at (5, 8).
        if (onlyCalculateBounds) {
            renderer.setOptions(new ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.IntRectangle(ssto.getSecondNode().getX(), ssto.getSecondNode().getY(), ssto.getTotal(), ssto.getLimit()));
            return;
        }
        app.net.log.Log2.info("render WmfSetDibToDev not implemented");
    }
}
