/*
 * Accepts RowHandler records and, after checking the type, only writes an info log entry; the
 * source and its converter are not changed.
 */
package app.render.commands;

import lib.common.model.BaseValue;
import lib.common.model.RowHandler;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.color.input.ColorSource;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.net.log.Log2;

public class DecimalRounder extends DrawCommand {
   
	@Override
	public void apply(final BaseValue record, final boolean statements, final ColorSource source) {
      // The cast result is used only for this type check, so it is not stored.
      if (TypeUtil.cast(record,
            RowHandler.class) == null) {
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), 
               " don't render object ", ObjectChecks.classOf(record).getName()));
      }
      Log2.info("render WmfEscape not implemented.");
   }
}
