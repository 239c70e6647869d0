/*
 * Shifts the layout bounds of the source's converter by a size converted from the value held in a
 * ReferenceRecord; the statements flag is ignored.
 */
package app.render.commands;

import lib.common.model.BaseValue;
import lib.common.model.RefHolder;
import lib.common.model.ReferenceRecord;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.color.input.ColorSource;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.jpeg.convert.Converters;

public class ReferenceCommand extends DrawCommand {
   
	@Override
	public void apply(final BaseValue record, final boolean statements, final ColorSource source) {
      // ReferenceRecord is cast and then held as a RefHolder, as only get() is used.
      final RefHolder cast = TypeUtil.cast(record,
            ReferenceRecord.class);
      // Other record types throw before the bounds move.
      if (cast == null) {
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), 
               " don't render object ", ObjectChecks.classOf(record).getName()));
      }
     // Moves the viewport origin by the converted ReferenceRecord value.
     source.getConverter().getLayout().moveBounds(Converters.toSize(cast.get()));   
   }
}
