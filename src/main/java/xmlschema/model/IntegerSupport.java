package xmlschema.model;

import app.array.ClassNameHelper;

/**
 * Registers a type mapping between this class and Integer.
 */

public final class IntegerSupport extends ClassNameHelper {
	/**
	 * No instances; the class exists only for the registration below.
	 */
	private IntegerSupport() {

	}

	static {
		// Runs once, when the class is first loaded.
		ClassNameHelper.register(new TypeRegistration(IntegerSupport.class,
				Integer.class));
	}
}
