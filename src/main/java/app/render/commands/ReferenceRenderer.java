/*
 * A DrawCommand that copies a ChecksumRecord's column count into the converter layout through
 * setResolution.
 */
package app.render.commands;

import lib.common.model.BaseValue;
import lib.common.model.ChecksumRecord;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.color.input.ColorSource;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;

public class ReferenceRenderer extends DrawCommand {

    public ReferenceRenderer() {
    }

    @Override
    public void apply(final BaseValue value,
            boolean draw,
            final ColorSource colorSource) {
        // Only ChecksumRecord is accepted. The draw flag is ignored, and the record's column count
        // becomes the text color.
        final ChecksumRecord item2 = TypeUtil.getAs(value,
                ChecksumRecord.class);
        // When getAs yields null, the ArgumentRangeException message joins this class name, "
        // don't render object " and the value's class name.
        if (item2 == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(ReferenceRenderer.this).getName(),
                    " don't render object ",
                    ObjectChecks.classOf(value).getName()));
        }

        colorSource.getConverter().getLayout().setResolution(item2.getColumns());
    }
}
