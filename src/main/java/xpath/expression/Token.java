package xpath.expression;

/**
 * The constructor leaves the defaults: kind 0, text null and position 0.
 */
final class Token {

	// Fields
	public int kind;     // Token Kind
	public String text; // Token text
	public int position; // Token position
	
	// Constructors
	
	Token() {
		
		
	} 
}
