/*
 * Keeps a colour overlay descriptor's values in an observable marker: read stores the descriptor
 * and loads its nested items, and apply writes the marker back into it, so read must come first.
 */
package app.layers.effects;

import app.model.observable.Marker;
import app.model.observable.Observable2;
import app.tags.ObjectTag;
import lib.common.resources.KeyedElement;
import psd.effect.descriptor.DescriptorUtil;

public class ColorOverlayState extends Effect {

	private Marker state = Marker.create();
	private ObjectTag container;

	@Override
	public void apply() {
		DescriptorUtil.fillDescriptorValues(state, container);
	}

	@Override
	public Observable2 getPaint() {
		return state;
	}

	@Override
	public void read(KeyedElement element) {
		container = (ObjectTag) element;
		DescriptorUtil.applyNestedItems(state, element);
	}
}
