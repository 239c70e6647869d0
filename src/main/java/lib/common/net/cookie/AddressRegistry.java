/*
 * Registers a WebErrorStatus that pairs this class with Integer with ClassNameHelper once, when
 * the class is first initialized.
 */
package lib.common.net.cookie;

import app.array.ClassNameHelper;

public final class AddressRegistry extends ClassNameHelper {
	private AddressRegistry() {
	}

	static {
		ClassNameHelper.register(new WebErrorStatus(AddressRegistry.class, Integer.class));
	}
}
