package app.render.commands;

import lib.common.geometry.FloatRectangle;
import lib.common.model.BaseValue;
import lib.common.model.CounterSubclass;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.color.input.ColorSource;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;

/**
 * Draws the ellipse inscribed in the record's rectangle.
 */
public class TextWriteHandler extends DrawCommand {

   @Override
   public void apply(final BaseValue record, final boolean statements, final ColorSource source) {
      final CounterSubclass cast = TypeUtil.cast(record, CounterSubclass.class);
      if (cast == null) {
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), 
               " don't render object ", ObjectChecks.classOf(record).getName()));
      }
      // In hit-test mode only the bounding rectangle is reported.
      if(statements) {
         source.setOptions(cast.getState());
      } else {
         source.getConverter().addPoint(FloatRectangle.fromRectangle(cast.getState()));
      }
   }
}
