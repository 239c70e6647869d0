/*
 * Stores a LinkHolder's link in the converter state under the holder's key, with cell ignored.
 * Other items throw ArgumentRangeException.
 */
package app.render.commands;

import static app.arrays.dynamic.ObjectChecks.classOf;
import static app.arrays.dynamic.SystemStrings.concatAll;

import lib.common.model.BaseValue;
import lib.common.model.LinkHolder;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.color.input.ColorSource;

public class WmfTextOutRenderer extends DrawCommand {

	@Override
	public void apply(BaseValue item, boolean cell, ColorSource dev) {
		LinkHolder linkHolder = TypeUtil.castTo(item, LinkHolder.class);
		if (linkHolder != null) {
			// Key and link go to putObject as they are, and nothing here checks whether the key is
			// already present.
			dev.getConverter().getState().putObject(linkHolder.getKey(), linkHolder.getLink());
		} else {
			throw new ArgumentRangeException(concatAll(classOf(this).getName(), " don't render object ", classOf(item).getName()));
		}
	}
}
