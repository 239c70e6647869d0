package render.records;

/**
 * adds only its type code, 93, to the RecordBase0 behaviour.
 */
final class ExtRecord extends RecordBase0 {

	@Override
	public final int getType() {
		return 93;
	}

}
