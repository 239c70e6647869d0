/*
 * Scales the source's layout to a base size read from a TableStub record, taking the X and Y of
 * the held value as width and height.
 */
package app.render.commands;

import lib.common.geometry.Size;
import lib.common.model.BaseValue;
import lib.common.model.RefHolder;
import lib.common.model.TableStub;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.color.input.ColorSource;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.jpeg.convert.Converters;

public class FontNameComparator extends DrawCommand {
   
	@Override
	public void apply(final BaseValue record, final boolean statements, final ColorSource source) {
      // The record is cast to TableStub but held as a RefHolder, since only get() is needed.
      final RefHolder cast = TypeUtil.cast(record,
            TableStub.class);
      // Any other record type throws before the layout is changed.
      if (cast == null) {
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), 
               " don't render object ", ObjectChecks.classOf(record).getName()));
      }
     // The record's width is the first Size argument and its height the second; keep that order
     // when editing.
     source.getConverter().getLayout().fitToBaseSize(Converters.toIntPoint(new Size(cast.get().getX(), cast.get().getY())));    
   }

}
