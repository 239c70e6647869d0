/*
 * Moves the layout origin of the source's converter by an offset taken from a Quest record and
 * converted with Converters.toSize.
 */
package app.render.commands;

import lib.common.model.BaseValue;
import lib.common.model.Quest;
import lib.common.model.RefHolder;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.color.input.ColorSource;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.jpeg.convert.Converters;

public class IntUtils extends DrawCommand {
   
	@Override
	public void apply(final BaseValue record, final boolean statements, final ColorSource source) {
      final RefHolder cast = TypeUtil.cast(record,
            Quest.class);
      // Any other record type throws, so the origin only moves for a Quest.
      if (cast == null) {
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), 
               " don't render object ", ObjectChecks.classOf(record).getName()));
      }
     // The statements flag is not read, so both modes move the origin the same way.
     source.getConverter().getLayout().moveOrigin(Converters.toSize((cast.get())));    
   }

}
