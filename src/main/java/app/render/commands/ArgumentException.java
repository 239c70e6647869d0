/*
 * Applies a StateHolder record to a ColorSource: with statements true its state becomes the source
 * options, otherwise it is added to the converter as a marker.
 */
package app.render.commands;

import lib.common.geometry.FloatRectangle;
import lib.common.model.BaseValue;
import lib.common.model.StateHolder;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.color.input.ColorSource;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;

public class ArgumentException extends DrawCommand {
   
   @Override
   public void apply(final BaseValue record, final  boolean statements, final ColorSource source) {
      final  StateHolder cast = TypeUtil.cast(record, StateHolder.class);
      // A null cast means the record is not a StateHolder, so nothing is applied before the
      // exception.
      if (cast == null) {
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), 
               " don't render object ", ObjectChecks.classOf(record).getName()));
      }
      if(statements) {
         source.setOptions(cast.getState());
      } else {
         source.getConverter().addMarker(FloatRectangle.fromRectangle(cast.getState()));
      }
   }

}
