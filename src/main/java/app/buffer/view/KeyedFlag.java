package app.buffer.view;

import app.dex.util.access.ValueBase;
import app.arrays.dynamic.ObjectChecks;

/**
 * Contains a flag with a key
 *
 */
public class KeyedFlag extends ValueBase<KeyedFlag> {

	/**
	 * Enabled flag
	 */
	public boolean enabled;
	/**
	 * flag label
	 */
	public String label;

	/**
	 * copy this value into the specified flag
	 *
	 * @param flag the flag to set
	 */
	@Override
	public void accept(Object flag) {
		// Copies this flag's fields into the argument, not the other way. An argument that is not
		// a KeyedFlag throws ClassCastException.
		copyTo((KeyedFlag) flag);
	}

	@Override
	public boolean equals(Object obj) {
		if (ObjectChecks.isSame(null, obj)) return false;
		if (ObjectChecks.isSame(this, obj)) return true;

		if (!(obj instanceof KeyedFlag))
			return false;

		KeyedFlag flag2 = (KeyedFlag) obj;

		// Both enabled and label decide equality.
		return flag2.enabled == this.enabled
				&& ObjectChecks.isEqual(flag2.label, this.label);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public Object deepClone() {
		return copy();
	}

	/**
	 * get a copy of this keyed flag
	 *
	 * @return instance
	 */
	public KeyedFlag copy() {
		KeyedFlag flag = new KeyedFlag();
		// The new flag shares the same label string, which is immutable.
		copyTo(flag);
		return flag; 
	}

	public void copyTo(KeyedFlag flag) {
		flag.enabled = enabled;
		flag.label = label;
	} 
	
}
