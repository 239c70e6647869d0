package app.render.commands;

import lib.common.model.BaseValue;
import lib.common.model.RefHolder;
import lib.common.model.ExtendedRefHolder;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.color.input.ColorSource;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.jpeg.convert.Converters;

public class Blending extends DrawCommand {
   
	@Override
	public void apply(final BaseValue record, final boolean statements, final ColorSource source) {
      final RefHolder cast = TypeUtil.cast(record,
            ExtendedRefHolder.class);
      // Any record other than an ExtendedRefHolder throws, naming this class and the record's class.
      if (cast == null) {
         throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(), 
               " don't render object ", ObjectChecks.classOf(record).getName()));
      }
     // Sets the window origin. The held value goes through Converters.toSize first.
     source.getConverter().getLayout().resetOrigin(Converters.toSize(cast.get()));    
   }

}
