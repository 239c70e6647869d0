/*
 * Reads the number from a Sequence record and passes it to the layout's setSpacing; the statements
 * flag is ignored.
 */
package app.render.commands;

import lib.common.model.BaseValue;
import lib.common.model.Sequence;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.color.input.ColorSource;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;

public class GlyphRef extends DrawCommand {
   
	@Override
	public void apply(final BaseValue record, final boolean statements, final ColorSource source) {
      final Sequence cast = TypeUtil.cast(record,
           Sequence.class);
      // Records that are not a Sequence throw, so setSpacing is only reached with a Sequence's
      // number.
      if (cast == null) {
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), 
               " don't render object ", ObjectChecks.classOf(record).getName()));
      }
     // Passes the Sequence number to the layout as the text alignment, with no range check here.
     source.getConverter().getLayout().setSpacing((cast.getNumber()));    
   }

}
