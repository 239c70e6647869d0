/*
 * Declares record code 66 and adds no handling of its own.
 */
package app.steps;

import app.records.RecordHandler;

public final class Marker extends RecordHandler {

	@Override
	public final int code() {
		return 66;
	}

}
