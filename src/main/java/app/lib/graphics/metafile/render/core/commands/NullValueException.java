package app.lib.graphics.metafile.render.core.commands;

public class NullValueException extends DrawCommand {
    @Override
    public void apply(ILil.IL1Iii.IL1Iii.u4e28lilI.model.BaseValue value, boolean onlyCalculateBounds, app.color.input.ColorSource renderer) {
        ILil.IL1Iii.IL1Iii.u4e28lilI.model.PairLeaf spto = (app.dex.util.access.TypeUtil.asType(value, ILil.IL1Iii.IL1Iii.u4e28lilI.model.PairLeaf.class));
        if (spto == null) {
            throw new app.exceptions.ArgumentRangeException(app.arrays.dynamic.SystemStrings.concatAll(app.arrays.dynamic.ObjectChecks.classOf(this).getName(), " don't render object ", app.arrays.dynamic.ObjectChecks.classOf(value).getName()));
        }
        // onlyCalculateBounds is not checked, so the PairLeaf state reaches the converter in both
        // passes.
        renderer.getConverter().clipRect(spto.getState());
    }
}
