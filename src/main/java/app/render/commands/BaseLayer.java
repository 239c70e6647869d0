/*
 * Applies a Range record to a ColorSource: with statements true the range's value sets the source
 * options, otherwise the converter gets a circle overlay.
 */
package app.render.commands;

import lib.common.geometry.FloatRectangle;
import lib.common.geometry.Size;
import lib.common.model.BaseValue;
import lib.common.model.Range;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.color.input.ColorSource;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;

public class BaseLayer extends DrawCommand {
   
	@Override
	public void apply(final BaseValue record, final  boolean statements, final ColorSource source) {
      final  Range cast = TypeUtil.cast(record,
            Range.class);
      // Any record other than a Range throws before the source changes.
      if (cast == null) {
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), 
               " don't render object ", ObjectChecks.classOf(record).getName()));
      }
      if(statements) {
         source.setOptions(cast.get());
      } else {
         // The overlay's size is built from the low and high bounds, in that order, then turned
         // into a float size.
         source.getConverter().addCircleOverlay(FloatRectangle.fromRectangle(cast.get()), Size.toSizeF(new Size(cast.getLow(), cast.getHigh())));             
      } 
   }

}
