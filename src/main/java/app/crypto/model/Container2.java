package app.crypto.model;

public class Container2 extends Shape3 {
	private Shape3 child;
	private int count;

	public final void setChild(Shape3 child) {
		this.child = child;
	}
	public final Shape3 getChild() {
		return child;
	}
	public final void setCount(int count) {
		this.count = count;
	}
	
	// Base size of 4 plus the child's own size; other child types count as 20 in total.
	public int computeSize() {
		// With no child the size is the base 4 alone.
		if (child != null) {
			if (child instanceof Payload) {
				// For example, a Payload child whose own size is 10 gives 14.
				return 4 + (((Payload)child).computeSize());
			}
			if (child instanceof PairBox) {
				return 4 + (((PairBox)child).computeSize());
			}
			
			// This fixed size does not depend on the child's contents.
			return 20;
		}
		
		return 4;
	}
	
	public final int getCount() {
		return count;
	}
}
