/*
 * Tracks, per thread, a stack of nested parse contexts and which one is current. Constructing a
 * context pushes it and makes it current; dispose pops the top and restores the one beneath.
 */
package app.resource.xml;

import app.arrays.dynamic.Disposable2;
import app.collections3.ArrayStack;

public class ParseContext implements Disposable2 {

    private static volatile ThreadLocal<ArrayStack<ParseContext>> stacks = new ThreadLocal<ArrayStack<ParseContext>>();

	private static volatile ThreadLocal<ParseContext> current = new ThreadLocal<ParseContext>();

	private HeaderInfo root;

    public ParseContext(HeaderInfo ht) {
        ArrayStack<ParseContext> stack = stacks.get();
        if(stack == null) {
        	stack = new ArrayStack<ParseContext>();
            stacks.set(stack);
        }
        stack.push(this);
        current.set(this);
        root = ht;
    }

    public static ParseContext current() { return current.get(); }

    public HeaderInfo getRoot() { return root; }

    /**
     * pop removes the top entry whatever it is, so contexts must be disposed in reverse order of
     * creation. When the stack empties, current stays null.
     */
    @Override
    public void dispose() {
    	current.set(null);

        ArrayStack<ParseContext> stack = stacks.get();
        if(stack != null) {
        	stack.pop();
 
            // the enclosing context, if any, becomes current again
            if(stack.size() != 0) {
                current.set(stack.peek());
            }
        }
    }

}
