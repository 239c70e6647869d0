package render.records;

/**
 * adds only its type code, 93, to the PatternBrushRecord behaviour.
 */
final class ExtRecord extends PatternBrushRecord {

	@Override
	public final int getType() {
		return 93;
	}

}
