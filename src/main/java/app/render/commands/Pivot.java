/*
 * Sets the layout padding of the source's converter to the value held by a Counter2 record.
 */
package app.render.commands;

import lib.common.model.BaseValue;
import lib.common.model.Counter2;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.color.input.ColorSource;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;

public class Pivot extends DrawCommand {
   
	@Override
	public void apply(final BaseValue record, final boolean statements, final ColorSource source) {
      // The null check turns a wrong record type into an ArgumentRangeException naming both
      // classes.
      final Counter2 cast = TypeUtil.cast(record,
            Counter2.class);
      // A record that is not a Counter2 throws before the padding changes.
      if (cast == null) {
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), 
               " don't render object ", ObjectChecks.classOf(record).getName()));
      }
     // Hands the Counter2 value to the layout as the stretch mode. The statements flag is ignored.
     source.getConverter().getLayout().setPadding((cast.getValue()));    
   }
   
}
