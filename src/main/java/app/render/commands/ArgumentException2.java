package app.render.commands;

import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.color.input.ColorSource;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import lib.common.model.BaseValue;
import lib.common.model.ShortValueBox;

/**
 * Restores saved states; the record's value is the negative number of levels to go back.
 */
public class ArgumentException2 extends DrawCommand {
    @Override
    public void apply(BaseValue rawData, boolean finalPhase, ColorSource view) {
        ShortValueBox box = TypeUtil.tryCast(rawData, ShortValueBox.class);
        if (box == null)
            throw new ArgumentRangeException(SystemStrings.concat(ObjectChecks.classOf(this).getName(), " don't render object ", ObjectChecks.classOf(rawData).getName()));

        // Runs in both passes, as the save does, so saves and restores stay paired.
        view.getConverter().restoreStates(box.getValue());
    }
}
