/*
 * Checks that castTo returns an IntBox for the item. An accepted item only produces an info log
 * entry, and neither the device nor its converter is read or changed. Any other item throws
 * ArgumentRangeException.
 */
package app.render.commands;

import static app.arrays.dynamic.ObjectChecks.classOf;
import static app.arrays.dynamic.SystemStrings.concatAll;

import lib.common.model.BaseValue;
import lib.common.model.IntBox;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.color.input.ColorSource;
import app.net.log.Log2;

public class WmfInvertRegionRenderer extends DrawCommand {

	@Override
	public void apply(BaseValue item, boolean cell, ColorSource dev) {
		IntBox rors = TypeUtil.castTo(item, IntBox.class);
		if (rors != null) {
			Log2.info("render WmfInvertRegion not implemented");
		} else {
			throw new ArgumentRangeException(concatAll(classOf(this).getName(), " don't render object ", classOf(item).getName())  );
		}
	}

}
