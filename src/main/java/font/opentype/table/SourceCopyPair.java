package font.opentype.table;

/**
 * Pairs an element with the duplicate taken of it when the pair is built. The interpreter moves
 * the points of the element itself (createEmpty) and measures against the duplicate (toPath), which
 * keeps the points as they were.
 */
final class SourceCopyPair {

	private SimpleGlyph source;
	
	private SimpleGlyph copy;
	
	public SourceCopyPair(SimpleGlyph g) {

		super();
		
		this.source = g;
		
		this.copy = (SimpleGlyph) g.produce();
		
	}
	
	public final SimpleGlyph toPath() {
		
		return copy;
		
	}
	
	public final SimpleGlyph createEmpty() {
		
		return source;
		
	}

}
