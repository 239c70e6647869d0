/*
 * Removes an entry from the converter's state by the int that a DelegatingIntHolder record holds,
 * ignoring the statements flag.
 */
package app.render.commands;

import lib.common.model.BaseValue;
import lib.common.model.DelegatingIntHolder;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.color.input.ColorSource;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;

public class IPAddress extends DrawCommand {
   
	@Override
	public void apply(final BaseValue record, final boolean statements, final ColorSource source) {
      // The int key is read only after this cast succeeds; a record of another type throws and
      // deletes nothing.
      final DelegatingIntHolder cast = TypeUtil.cast(record,
           DelegatingIntHolder.class);
      if (cast == null) {
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), 
               " don't render object ", ObjectChecks.classOf(record).getName()));
      }
     // Deletes the object held under the int from the converter's object table.
     source.getConverter().getState().deleteObject(cast.getValue());     
   }

}
