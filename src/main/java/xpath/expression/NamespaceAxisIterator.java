/*
 * Implements an XPath navigation cursor over a tree of ConfigEntry nodes that can also stand on
 * namespace declarations. Position is held as `current` (an element, attribute or other node) plus
 * `currentNamespace` (an xmlns attribute, or null when not on a namespace). Type-5 nodes are
 * treated as transparent: the sibling, child and parent helpers step through them, and types 10
 * and 17 are skipped. Namespace moves record each visited declaration name in
 * `declaredNamespaces`, so a prefix already seen nearer the element hides the same prefix on
 * ancestors. That list is cleared whenever the cursor leaves the namespace axis.
 */
package xpath.expression;

import app.arrays.dynamic.SystemStrings;
import app.collections2.ObjectList;

final class NamespaceAxisIterator extends NodeCursor implements ValueSource {
    /**
     * Names of declarations already returned on the namespace axis; may be read-only when shared
     * with a copy, so writers copy it before adding.
     */
    private ObjectList<String> declaredNamespaces;

    /**
     * Declaration the cursor stands on; when set, `current` is the element being inspected rather
     * than the declaration itself.
     */
    private AttributeNode currentNamespace;

    private ConfigEntry current;

    /**
     * An xmlns attribute passed in is split into the owner element plus the declaration, so the
     * cursor starts on the namespace axis.
     */
    NamespaceAxisIterator(ConfigEntry ctx) {
        this.current = ctx;
        if (ctx.getNodeType() == 2 && "http://www.w3.org/2000/xmlns/".equals(ctx.getNamespaceUri())) {
            this.currentNamespace = (AttributeNode) ctx;
            this.current = this.currentNamespace.getOwnerElement();
        }
    }

    /**
     * A type-9 node is its own document, because it has no owner document to ask for; the cast
     * yields null if it is not a FontMetricsWriter.
     */
    private FontMetricsWriter getDocument() {
        if (current.getNodeType() == 9) {
            return ((current instanceof FontMetricsWriter) ? (FontMetricsWriter) current : null);
        }

        return current.getOwnerDocument();
    }

    /**
     * Returns the next sibling in document order, descending into type-5 siblings for their first
     * real child and climbing out of type-5 parents when a run of siblings ends; types 10 and 17
     * are passed over. Returns null at the end of a real parent's children.
     */
    private ConfigEntry findNextNode(ConfigEntry n) {
        while (true) {
            ConfigEntry next = n.getNextSibling();
            if (next != null) {
                int type = next.getNodeType();
                if (type != 5) {
                    if (type != 10 && type != 17) {
                        return n.getNextSibling();
                    }
                } else {
                    ConfigEntry firstChild = findFirstChild(next);
                    if (firstChild != null) {
                        return firstChild;
                    }
                }
                n = next;
                continue;
            }

            // Only a type-5 parent is left transparently; reaching the last child of any other
            // parent ends the walk.
            if (n.getParentNode() == null || n.getParentNode().getNodeType() != 5) {
                return null;
            }

            n = n.getParentNode();
        }
    }


    private ConfigEntry getCurrentNode() {
        return this.currentNamespace == null ? this.current : this.currentNamespace;
    }

    /**
     * Climbs past every type-5 ancestor so that callers see the nearest ancestor of another type,
     * or null at the top.
     */
    private static ConfigEntry getParentNode(ConfigEntry n) {
        if (n.getParentNode() == null) {
            return null;
        }

        do {
            n = n.getParentNode();
            if (n == null) {
                return null;
            }
        } while (n.getNodeType() == 5);

        return n;
    }


    /**
     * Finds the first child in the same transparent view as findNextNode, recursing into leading
     * type-5 children; an empty type-5 child is skipped and the search goes on with its siblings.
     */
    private ConfigEntry findFirstChild(ConfigEntry context) {
        if (context.getFirstChild() == null) {
            return null;
        }

        int type = context.getFirstChild().getNodeType();
        if (type == 5) {
            for (ConfigEntry child : (Iterable<ConfigEntry>) context.getChildNodes()) {
                if (child.getNodeType() == 5) {
                    ConfigEntry childResult = findFirstChild(child);
                    if (childResult != null) {
                        return childResult;
                    }
                } else {
                    return child;
                }
            }

            return null;
        }

        if (type != 10 && type != 17) {
            return context.getFirstChild();
        }

        // A leading type-10 or type-17 child is skipped by continuing from it with findNextNode.
        return findNextNode(context.getFirstChild());
    }


    /**
     * Every namespace move goes through here, so the visited-name list grows with each declaration
     * and is dropped when the cursor leaves the namespace axis.
     */
    private void setCurrentNamespace(AttributeNode attr) {
        if (attr == null) {
            this.declaredNamespaces = null;
        } else {
            if (declaredNamespaces == null) {
                declaredNamespaces = new ObjectList<String>();
            } else if (declaredNamespaces.isReadOnly()) {
                declaredNamespaces = new ObjectList<String>(declaredNamespaces);
            }

            declaredNamespaces.add((attr.getName()));
        }

        this.currentNamespace = attr;
    }


    /**
     * Returns true when a declaration should be hidden: its name was already returned, or its URI
     * is empty. An empty URI also records "xmlns", so a default declaration on an ancestor is
     * hidden after an undeclaring one.
     */
    private boolean declaresPrefix(String name, String uri) {
        if (declaredNamespaces != null && declaredNamespaces.contains(name)) {
            return true;
        }

        if (SystemStrings.equalsString(uri, SystemStrings.EMPTY)) {
            if (declaredNamespaces == null) {
                declaredNamespaces = new ObjectList<String>();
            } else if (declaredNamespaces.isReadOnly()) {
                declaredNamespaces = new ObjectList<String>(declaredNamespaces);
            }

            declaredNamespaces.add(("xmlns"));
            return true;
        }

        return false;
    }

    @Override
    public final boolean isSameNode(NodeCursor other) {
        NamespaceAxisIterator nsi = (other instanceof NamespaceAxisIterator) ? (NamespaceAxisIterator) other : null;
        // Equal position means the same node and the same namespace declaration; the visited-name
        // list is not compared.
        return nsi != null && this.current == nsi.current && this.currentNamespace == nsi.currentNamespace;
    }


    @Override
    public final void moveToEnd() {
        AttributeNode attr = (this.current instanceof AttributeNode) ? (AttributeNode) this.current : null;

        ConfigEntry elem = (attr == null ? this.current : attr.getOwnerElement());
        if (elem == null) {
            return;
        }

        // Walks up until getParentNode returns null; `next` is left holding the topmost ancestor,
        // where the cursor lands.
        ConfigEntry next, n = elem;
        do {
            next = n;
            n = getParentNode(n);
        }
        while (n != null);

        this.current = next;
        setCurrentNamespace(null);
    }

    /**
     * The namespace branch returns the declared URI, except for the document's built-in xml
     * namespace node, which yields the fixed XML namespace URI. For types 4, 5 and 6 the text is
     * joined with following nodes of those XPath types: three adjacent text pieces "a", "b", "c"
     * return "abc".
     */
    @Override
    public final String getTextValue() {
            switch (getNodeType()) {
                case 0:
                case 1:
                    return this.current.getTextContent();
                case 2:
                case 7:
                case 8:
                    return this.current.getNodeValue();
                case 3:
                    if (this.currentNamespace == getDocument().getXmlNamespaceNode()) {
                        return ("http://www.w3.org/XML/1998/namespace");
                    }
                    return this.currentNamespace.getNodeValue();

                case 5:
                case 6:
                case 4:
                    String _string = this.current.getNodeValue();
                    ConfigEntry n = this.current;
                    // Stops at the first following node whose XPath type is not 4, 5 or 6, or at
                    // the end of the sibling run.
                    while ((n = findNextNode(n)) != null) {
                        int type = n.getXPathNodeType();
                        if (type != 4 && type != 5 && type != 6) {
                            break;
                        }
                        _string = SystemStrings.concatStrings(_string,  (n).getNodeValue());
                    }

                    return _string;
            }

         return SystemStrings.EMPTY;
    }


    @Override
    public final boolean moveToFirstAttribute() {
        if (getNodeType() == 1) {
            SchemaElementImpl _this = ( this.current instanceof  SchemaElementImpl ) ?
              (SchemaElementImpl) this.current : null;
            if (!_this.hasChildren()) {
                return false;
            }

            // xmlns attributes are not attributes on this axis, so the first attribute in another
            // namespace becomes the position.
            for (int i = 0; i < this.current.getAttributes().size(); i++) {
                AttributeNode attr = this.current.getAttributes().getItem(i);
                if (!"http://www.w3.org/2000/xmlns/".equals(attr.getNamespaceUri())) {
                    this.current = attr;
                    setCurrentNamespace(null);
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public final boolean containsNode(NodeCursor other) {
        // A namespace position contains nothing.
        if (this.currentNamespace != null) {
            return false;
        }

        NamespaceAxisIterator nsi = (other instanceof NamespaceAxisIterator) ? (NamespaceAxisIterator) other : null;
        if (nsi == null) {
            return false;
        }

        // An attribute's owner element counts as its parent here; other nodes use their raw parent
        // chain, so the loop tests ancestors only and not the node itself.
        ConfigEntry n = (nsi.current.getNodeType() == 2 ? ((AttributeNode) nsi.current).getOwnerElement() : nsi.current
          .getParentNode());

        while (n != null) {
            if (n == this.current) {
                return true;
            }
            n = n.getParentNode();
        }

        return false;
    }


    /**
     * Namespace positions report 3. Otherwise the run of type-13 and type-14 nodes starting at
     * `current` is scanned: reaching type 3 or 4 gives 4, otherwise any type 14 gives 5. Example:
     * 13, then 14, then 7 stops at the 7 with a 14 seen, so the result is 5.
     */
    @Override
    public final int getNodeType() {
        if (this.currentNamespace != null) {
            return 3;
        }
        boolean hasEntities = false;
        ConfigEntry next, n = this.current;
        do {
            int type = n.getNodeType();
            if (type == 3 || type == 4) {
                return 4;
            } else if (type == 13) {
                next = findNextNode(n);
            } else if (type == 14) {
                next = findNextNode(n);
                hasEntities = true;
            } else {
                next = null;
            }
            n = next;
        }
        while (n != null);

        if (hasEntities) {
            return 5;
        }
        // With no 13 or 14 in the run, the node's own XPath type is used.
        return this.current.getXPathNodeType();
    }

    public final boolean hasNonXmlnsAttributes() {
        if (this.currentNamespace != null) {
            return false;
        }

        SchemaElementImpl elem = (this.current instanceof SchemaElementImpl) ? (SchemaElementImpl) this.current : null;

        if (elem != null && elem.hasChildren()) {
            for (int i = 0; i < this.current.getAttributes().size(); i++) {
                String nsUri = this.current.getAttributes().getItem(i).getNamespaceUri();
                if (!("http://www.w3.org/2000/xmlns/".equals(nsUri))) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Searches the element and then its ancestors for declarations not hidden by declaresPrefix. A
     * nodeType of 2 limits the search to the element itself, and only 0 adds the document's xml
     * namespace node last. Any other value searches the ancestors without it.
     */
    @Override
    public final boolean moveToFirstNamespace(int nodeType) {
        if (getNodeType() != 1) {
            return false;
        }

        SchemaElementImpl elem = (this.current instanceof SchemaElementImpl) ? (SchemaElementImpl) this.current : null;

        do {
            if (elem.hasChildren()) {
                for (int i = 0; i < elem.getAttributes().size(); i++) {
                    AttributeNode attr2 = elem.getAttributes().getItem(i);
                    String nsUri = attr2.getNamespaceUri();
                    if (("http://www.w3.org/2000/xmlns/".equals(nsUri)) && !declaresPrefix(attr2.getName(), attr2.getNodeValue())) {
                        setCurrentNamespace(attr2);
                        return true;
                    }
                }
            }

            if (nodeType == 2) {
                return false;
            }

            ConfigEntry next = getParentNode(elem);
            if (next instanceof SchemaElementImpl) {
                elem = (SchemaElementImpl) next;
            } else {
                elem = null;
            }
        }
        while (elem != null);



        if (nodeType == 0) {
            // The xml node is returned unless its name has already been recorded.
            if (declaresPrefix(getDocument().getXmlNamespaceNode().getName(), getDocument().getXmlNamespaceNode().getNodeValue())) {
                return false;
            }


            setCurrentNamespace(getDocument().getXmlNamespaceNode());
            return true;
        }

        return false;
    }

    /**
     * Copies position and history; a read-only list is shared as is, and any other list goes
     * through ObjectList.copyList.
     */
    @Override
    public final NodeCursor copy3() {
        NamespaceAxisIterator iter = new NamespaceAxisIterator(this.current);
        iter.currentNamespace = this.currentNamespace;
        iter.declaredNamespaces =
                declaredNamespaces == null || declaredNamespaces.isReadOnly() ? declaredNamespaces :
                                                                          ObjectList.copyList(declaredNamespaces);

        return iter;
    }

    @Override
    public final boolean moveToNamespace(String localName) {
        // "xml" always resolves, even when the cursor is not on an element.
        if ("xml".equals(localName)) {
            setCurrentNamespace(getDocument().getXmlNamespaceNode());
            return true;
        }

        if (getNodeType() != 1) {
            return false;
        }

        SchemaElementImpl elem = (this.current instanceof SchemaElementImpl) ? (SchemaElementImpl) this.current : null;

        // The nearest declaration with that name wins; unlike moveToFirstNamespace, empty-URI
        // declarations are not filtered here.
        do {
            if (elem.hasChildren()) {
                for (int i = 0; i < elem.getAttributes().size(); i++) {
                    AttributeNode attr = elem.getAttributes().getItem(i);
                    String attrNsUri = attr.getNamespaceUri();
                    if (("http://www.w3.org/2000/xmlns/".equals(attrNsUri)) && SystemStrings.equalsString(attr.getLocalPart(), localName)) {
                        setCurrentNamespace(attr);
                        return true;
                    }
                }
            }

            ConfigEntry next = getParentNode(elem);
            if (next instanceof SchemaElementImpl) {
                elem = (SchemaElementImpl) next;
            } else {
                elem = null;
            }
        }
        while (elem != null);

        return false;
    }

    @Override
    public final boolean moveToAttribute(String idValue) {
        ConfigEntry attr = getDocument().findElementById(idValue);
        if (attr == null) {
            return false;
        }

        this.current = attr;
        setCurrentNamespace(null);
        return true;
    }

    @Override
    public final boolean moveToNamedAttribute(String localName, String namespaceUri) {
        // Lookup is only tried when the element has at least one attribute outside the xmlns
        // namespace.
        if (hasNonXmlnsAttributes()) {
            AttributeNode attr = (AttributeNode) this.current.getAttributes()
                    .getNamedItemNS((localName), (namespaceUri));
            if (attr != null) {
                this.current = attr;
                setCurrentNamespace(null);
                return true;
            }
        }

        return false;
    }

    @Override
    public final ConfigEntry getAttribute() {
        return getCurrentNode();
    }

    @Override
    public final boolean hasChildren() {
        if (this.currentNamespace != null) {
            return false;
        }

        // Only node types 0 and 1 can have children, and only if findFirstChild finds one through
        // type-5 nodes.
        int type = getNodeType();
        boolean ret = (type == 0 || type == 1);
        return ret && findFirstChild(this.current) != null;
    }

    /**
     * Finds the current attribute's index in its owner, then moves to the next attribute outside
     * the xmlns namespace; it returns false if the attribute is no longer listed on its owner.
     */
    @Override
    public final boolean moveToNextAttribute() {
        if (this.current == null) {
            return false;
        }

        if (getNodeType() != 2) {
            return false;
        }

        SchemaElementImpl elem = ((AttributeNode) this.current).getOwnerElement();
        if (elem == null) {
            return false;
        }

        int attCount = elem.getAttributes().size(), j = 0;
        for (j = 0; j < attCount; j++) {
            if (elem.getAttributes().getItem(j) == this.current) {
                break;
            }
        }

        if (j == attCount) {
            return false;
        }
        for (j++; j < attCount; j++) {
            if (!"http://www.w3.org/2000/xmlns/".equals(elem.getAttributes().getItem(j)
              .getNamespaceUri())) {
                this.current = elem.getAttributes().getItem(j);
                setCurrentNamespace(null);
                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean moveToParent() {
        if (this.currentNamespace != null) {
            setCurrentNamespace(null);
            return true;
        }

        ConfigEntry next = null;
        if (this.current.getNodeType() == 2) {
            next = ((AttributeNode) this.current).getOwnerElement();
            if (next == null) {
                return false;
            }
        } else {
            next = getParentNode(this.current);
            if (next == null) {
                return false;
            }
        }

        this.current = next;
        setCurrentNamespace(null);
        return true;
    }

    @Override
    public final String getNamespaceUri() {
        if (this.currentNamespace != null) {
            return SystemStrings.EMPTY;
        }
        return this.current.getNamespaceUri();
    }

    /**
     * Continues from the current declaration. First it checks later xmlns attributes on the same
     * element, then the ancestors, then the xml node, applying the same nodeType rules and hiding
     * as moveToFirstNamespace. Standing on the xml node ends the axis, because it is always
     * returned last.
     */
    @Override
    public final boolean moveToNextNamespace(int nodeType) {
        if (this.currentNamespace == getDocument().getXmlNamespaceNode()) {
            return false;
        }

        if (this.currentNamespace == null) {
            return false;
        }

        SchemaElementImpl pElem = this.currentNamespace.getOwnerElement();
        if (pElem == null) {
            return false;
        }

        // The current declaration's index must be found first, since the search resumes just after
        // it.
        int attCount = pElem.getAttributes().size(), j = 0;

        for (j = 0; j < attCount; j++) {
            if (pElem.getAttributes().getItem(j) == this.currentNamespace) {
                break;
            }
        }

        if (j == attCount) {
            return false;
        }
        for (j++; j < attCount; j++) {
            String nsUri = pElem.getAttributes().getItem(j).getNamespaceUri();
            if (("http://www.w3.org/2000/xmlns/".equals(nsUri))) {
                AttributeNode attr = pElem.getAttributes().getItem(j);
                if (!declaresPrefix(attr.getName(), attr.getNodeValue())) {
                    setCurrentNamespace(attr);
                    return true;
                }
            }
        }

        if (nodeType == 2) {
            return false;
        }

        ConfigEntry sParent = getParentNode(pElem);
        if (sParent instanceof SchemaElementImpl) {
            pElem = (SchemaElementImpl) sParent;

            do {
                if (pElem.hasChildren()) {
                    for (int i = 0; i < pElem.getAttributes().size(); i++) {
                        AttributeNode attr2 = pElem.getAttributes().getItem(i);
                        String nsUri2 = attr2.getNamespaceUri();
                        if (("http://www.w3.org/2000/xmlns/".equals(nsUri2)) && !declaresPrefix(attr2.getName(), attr2.getNodeValue())) {
                            setCurrentNamespace(attr2);
                            return true;
                        }
                    }
                }

                sParent = getParentNode(pElem);
                if (sParent instanceof SchemaElementImpl) {
                    pElem = (SchemaElementImpl) sParent;
                } else {
                    pElem = null;
                }
            }
            while (pElem != null);
        }

        if (nodeType == 0) {
            if (declaresPrefix(getDocument().getXmlNamespaceNode().getName(), getDocument().getXmlNamespaceNode().getNodeValue())) {
                return false;
            }

            setCurrentNamespace(getDocument().getXmlNamespaceNode());
            return true;
        }

        return false;
    }

    @Override
    public final boolean moveToNode(NodeCursor other) {
        NamespaceAxisIterator nsi = (other instanceof NamespaceAxisIterator) ? (NamespaceAxisIterator) other : null;
        if (nsi == null || this.getDocument() != nsi.getDocument()) {
            return false;
        }

        this.current = nsi.current;
        // The target's declaration is appended to this cursor's own visited list rather than
        // taking the target's list.
        setCurrentNamespace(nsi.currentNamespace);
        return true;
    }

    @Override
    public final boolean moveToFollowing() {
        if (this.currentNamespace != null) {
            return false;
        }

        ConfigEntry n = this.current;
        // A run of nodes of types 3, 4, 13 and 14 counts as one text position, so the whole run is
        // skipped before landing.
        if (getNodeType() == 4) {
            do {
                n = findNextNode(n);
                if (n == null) {
                    return false;
                }
                int type = n.getNodeType();
                if (type != 3 && type != 4 && type != 13 && type != 14) {
                    break;
                }
            }
            while (true);
        } else {
            n = findNextNode(n);
            if (n == null) {
                return false;
            }
        }

        this.current = n;
        return true;
    }

    @Override
    public final String getName() {
        // Namespace nodes are named by their prefix, as computed by getLocalName.
        if (this.currentNamespace != null) {
            return getLocalName();
        }


        int type = getNodeType();
        boolean ret = (type == 1 || type == 2 || type == 7 || type == 3);

        if (ret) {
                return this.current.getName();
        } else {
            return SystemStrings.EMPTY;
        }
    }

    @Override
    public final boolean moveToFirstChild() {
        if (hasChildren()) {
            ConfigEntry content = findFirstChild(this.current);
            if (content == null) {
                return false;
            }

            this.current = content;
            return true;
        }

        return false;
    }

    @Override
    public final String getXmlLang() {
            return this.current.getLang();
    }

    @Override
    public final String getNamespaceFor(String name) {
            return super.getNamespaceFor(name);
    }

    /**
     * The document's xml node is named "xml", and a default declaration named "xmlns" has an empty
     * prefix. Other declarations use the local part after "xmlns:".
     */
    @Override
    public final String getLocalName() {
        if (this.currentNamespace != null) {
            if (this.currentNamespace == getDocument().getXmlNamespaceNode()) {
                return "xml";
            }
            if ("xmlns".equals(this.currentNamespace.getName())) {
                return SystemStrings.EMPTY;
            }
            return currentNamespace.getLocalPart();
        }

        int type = getNodeType();
        boolean ret = (type == 1 || type == 2 || type == 7 || type == 3);

        if (ret) {
            return this.current.getLocalPart();
        } else {
            return SystemStrings.EMPTY;
        }
    }
}
