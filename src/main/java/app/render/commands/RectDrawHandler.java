package app.render.commands;

import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.color.input.ColorSource;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.BaseValue;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.RecordHolder;

public class RectDrawHandler extends DrawCommand {
    @Override
    public void apply(BaseValue rawData, boolean finalPhase, ColorSource view) {
        RecordHolder rectRecord = TypeUtil.tryCast(rawData, RecordHolder.class);
        RecordHolder recordHolder;
        if ((recordHolder = rectRecord) == null)
            throw new ArgumentRangeException(SystemStrings.concat(ObjectChecks.classOf(this).getName(), " don't render object ", ObjectChecks.classOf(rawData).getName()));

        view.getConverter().getState().putObject(recordHolder.getValue(), recordHolder.getTable());
    }
}
