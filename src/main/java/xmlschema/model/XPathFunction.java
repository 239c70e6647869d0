package xmlschema.model;

/**
 * Interface to the extension functions.
 */
public interface XPathFunction {
	/**
	 * @return Returns the number of arguments that this function takes.
	 */
	int getArgCount();

	/**
	 * @return Returns an array of conversion type specifications for this function's arguments.
	 */
	int[] getArgTypes();

	/**
	 * Invoke the function.
	 *
	 * @param ctx The current context.
	 * @param args The already resolved arguments.
	 * @param contextNode The context node.
	 *
	 * @return The resulting value
	 */
	Object invoke(FunctionContext ctx, Object[] args, NodeCursor contextNode);
}
