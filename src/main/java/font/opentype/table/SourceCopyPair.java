package font.opentype.table;

/**
 * Pairs an element with the duplicate taken of it when the pair is built.
 */
final class SourceCopyPair {

	private CopyableElement source;
	
	private CopyableElement copy;
	
	public SourceCopyPair(CopyableElement g) {

		super();
		
		this.source = g;
		
		this.copy = (CopyableElement) g.duplicate();
		
	}
	
	public final CopyableElement getCopy() {
		
		return copy;
		
	}
	
	public final CopyableElement getSource() {
		
		return source;
		
	}

}
