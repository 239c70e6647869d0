package xmlschema.model;

/**
 * Resolves namespace prefixes to namespace URIs.
 */
public interface NamespaceResolver {
	 /**
	  * Returns the namespace URI bound to prefix. NamespaceSupport returns null when the prefix is
	  * unbound.
	  */
	 String getUri(String prefix);
}
