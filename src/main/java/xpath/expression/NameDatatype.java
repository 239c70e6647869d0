package xpath.expression;

import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.SystemStrings;

class NameDatatype extends Int32Type {

    // Constructors
    
    NameDatatype() {
        
    	super();
    }
    
    // Methods
    
    @Override
	public int getBitWidth() {
        
    	return 0x23;
    }
    
    @Override
	public Object parse(String s, DatatypeContext namespaceResolver, ConstraintInfo constraints) {
    
	    // Only NCNames pass, and they are returned as the same string unchanged. Any other value
	    // throws with that value quoted in the message.
	    if(!BridgeBase.isNCName(s)) {
	        
	        throw new ArgumentRangeException(SystemStrings.concatAll("'", s, "' is an invalid name."));
	    }
	    else {
	        
	        return s;
	    }
    }
    
    @Override
	public int getRank() {
    
    	return 0;
    }
        
}
