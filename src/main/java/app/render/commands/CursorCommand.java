/*
 * Draws a line on the source's converter to the cursor held by a Selector2 record; the statements
 * flag plays no part.
 */
package app.render.commands;

import lib.common.model.BaseValue;
import lib.common.model.Selector2;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.color.input.ColorSource;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;

public class CursorCommand extends DrawCommand {
   
	@Override
	public void apply(final BaseValue record, final boolean statements, final ColorSource source) {
      final Selector2 cast = TypeUtil.cast(record,
            Selector2.class);
      // A record of any other type throws, leaving the converter untouched.
      if (cast == null) {
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), 
               " don't render object ", ObjectChecks.classOf(record).getName()));
      }
     // lineTo receives the cursor object as is, with no conversion.
     source.getConverter().lineTo(cast.getCursor());    
   }
   
}
