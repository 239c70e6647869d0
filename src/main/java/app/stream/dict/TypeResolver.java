/*
 * Resolves an element's kind code through a chain of resolvers. The held entry's matches is tried
 * first, then the next resolver, and 4 comes back when the chain ends without a match. Assigning
 * the entry to a NodeMatcher compiles only because DictionaryEntry is a subtype of it.
 */
package app.stream.dict;

import app.array.NullArgumentException;
import xmlschema.model.XmlElement;

public class TypeResolver implements NodeKindResolver {

    private NodeKindResolver next;

    private DictionaryEntry element;

    public TypeResolver(DictionaryEntry initialElement) {
        if (initialElement == null) {
            throw new NullArgumentException("element");
        }
        element = initialElement;
    }

    /**
     * Returns this resolver rather than the next one, so calls can be chained on the head of the
     * list.
     */
    public NodeKindResolver setNext(NodeKindResolver nextItem) {
        next = nextItem;
        return this;
    }

    @Override
    public int getNodeKind(XmlElement resourceRoot) {
        NodeMatcher element1 = element;
        if (element1 != null && element1.matches(resourceRoot)) {
            return element.getType();
        }
        if (getNext() != null) {
            return getNext().getNodeKind(resourceRoot);
        }
        return 4;
    }

    public NodeKindResolver getNext() {
        return next;
    }

}
