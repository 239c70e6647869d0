package xmlschema.model;

/**
 * A namespace resolver that also supplies the functions an expression calls by name. The caller
 * of an expression hands it in.
 */
public interface FunctionContext {

	/**
	 * The function of that qualified name taking arguments of the given types, or null.
	 */
	XPathFunction resolveQName(QName name, int[] argTypes);

	/**
	 * The function of that namespace and local name taking arguments of the given types, or null.
	 */
	XPathFunction resolveParts(String namespaceUri, String localName, int[] argTypes);
}
