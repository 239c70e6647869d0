/*
 * Declares what a factory supplies: an int-to-int branch choice, the conversion of font, stroke
 * and brush objects into Duplicable values, and two handle values.
 */
package swf.movie;

import lib.common.geometry.FontSpec;
import lib.common.geometry.ScaledOperation;
import lib.common.geometry.StrokeStyle;
import app.render.impl.Duplicable;

public interface NodeFactory {
   int pickBranch(int value);

   Duplicable convertFont(FontSpec font);

   Duplicable convertPen(StrokeStyle pen);

   Duplicable convertBrush(ScaledOperation brush);

   int nullPenHandle();

   int nullBrushHandle();
}
