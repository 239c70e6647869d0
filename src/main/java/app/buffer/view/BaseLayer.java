package app.buffer.view;

import app.dex.util.access.ValueBase;
import app.arrays.dynamic.ObjectChecks;

/**
 * Mutable value of an enabled flag and a name.
 */
public class BaseLayer extends ValueBase<BaseLayer> {

	public boolean enabled;
	public String name;

	@Override
	public void accept(Object layer) {
		copyTo((BaseLayer) layer);
	}

	@Override
	public boolean equals(Object obj) {
		if (ObjectChecks.isSame(null, obj)) return false;
		if (ObjectChecks.isSame(this, obj)) return true;
		if (!(obj instanceof BaseLayer))
			return false;
		BaseLayer other = (BaseLayer) obj;
		return other.enabled == this.enabled
				&& ObjectChecks.isEqual(other.name, this.name);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public Object deepClone() {
		return copy();
	}

	public BaseLayer copy() {
		BaseLayer layer = new BaseLayer();
		copyTo(layer);
		return layer;
	}

	public void copyTo(BaseLayer layer) {
		layer.enabled = enabled;
		layer.name = name;
	}
}
