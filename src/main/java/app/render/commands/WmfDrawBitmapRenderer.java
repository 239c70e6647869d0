/*
 * Registers a VersionedRecord's meta as the image of a new LayerState, stored in the converter
 * state under the record's key, with cell ignored. Any item for which castTo returns null throws
 * ArgumentRangeException.
 */
package app.render.commands;

import static app.arrays.dynamic.ObjectChecks.classOf;
import static app.arrays.dynamic.SystemStrings.concatAll;

import lib.common.model.BaseValue;
import lib.common.model.VersionedRecord;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.color.input.ColorSource;
import app.image.lib.core.imaging.engine.layer.LayerState;

public class WmfDrawBitmapRenderer extends DrawCommand {

	@Override
	public void apply(BaseValue item, boolean cell, ColorSource dev) {
		VersionedRecord deferencePtr = TypeUtil.castTo(item, VersionedRecord.class);
		if (deferencePtr != null) {
			// Each call builds a fresh LayerState that carries only the image.
			LayerState layerState = new LayerState();
			layerState.setImage(deferencePtr.getMeta());
			dev.getConverter().getState().putObject(deferencePtr.getKey(), layerState);
		} else {
			throw new ArgumentRangeException(concatAll(classOf(this).getName(), " don't render object ", classOf(item).getName()));
		}
	}
}
