package render.records;

/**
 * adds only its type code, 93, to the WmfObjectRecord behaviour.
 */
final class ExtRecord extends WmfObjectRecord {

	@Override
	public final int getType() {
		return 93;
	}

}
