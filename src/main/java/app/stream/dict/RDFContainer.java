/*
 * Holds a collection of child entries read either from an XmlName whose value carries children,
 * nested names or qualifiers, or from an XML element whose first element child is named Bag, Seq
 * or Alt. The kind field records which container it is (0 Seq, 1 Bag, 2 Alt). markKind sets it
 * while parsing, and otherwise every constructor defaults it to 1. buildNode writes the entries
 * back under an element of the matching name. getProperty recomputes the property value from the
 * current entries on each read.
 */
package app.stream.dict;

import app.forms.widget.Adapters;
import app.forms.widget.XmlName;
import app.forms.widget.XmpValue;
import app.array.ArgumentOutOfRangeException;
import app.array.ArgumentOutOfRangeException2;
import app.array.InvalidOperationException;
import app.array.StringUtil;
import app.collections.dictionary.KeyValuePair;
import xmlschema.model.ElementNode;
import xmlschema.model.XmlAttribute;
import xmlschema.model.XmlElement;
import app.collect.ObjectUtil;
import app.collect.StringIndex;

import java.util.Iterator;

public class RDFContainer extends EntryList implements DictionaryEntry, EntryCollection {

    /**
     * parseNode switches on positions in this list: Bag 0, Seq 1, Alt 2. These positions are not
     * the kind codes themselves, since Bag is kind 1 and Seq is kind 0.
     */
    private static final StringIndex KIND_NAMES = new StringIndex("Bag", "Seq", "Alt");

    /**
     * Becomes true once markKind has run; the constructors test it so that an explicitly chosen
     * kind is not overwritten by the default.
     */
    private boolean kindSet;

    /**
     * Kind code read by buildNode: 0 gives Seq, 1 gives Bag, 2 gives Alt, and any other value
     * makes buildNode throw.
     */
    private int kind;

    public RDFContainer(XmlName name, DictionaryAccess namespaceResolver, ArgumentException2 errorLog) {
        super(name, namespaceResolver, errorLog);
        // The flag is checked instead of assigning 1 outright because markKind may already have
        // run during superclass construction. These fields have no initializers, so values written
        // then survive.
        if (!kindSet) {
            kind = 1;
        }
        // Only name kinds 0 and 1 are accepted; any other kind is rejected before any children are
        // read.
        if (name.getKind() != 1 && name.getKind() != 0) {
            throw new ArgumentOutOfRangeException("field should be array");
        }
        XmpValue[] nameChildren = name.getLanguage().getChildren();
        XmlName[] nameArray = Adapters.toNameArray(name.getLanguage());
        KeyValuePair<String, XmpValue>[] nameQualifiers = name.getLanguage().getQualifiers();
        int elementIndex = 0;
        // The three sources are exclusive. The first non-null one among children, name array and
        // qualifiers is consumed, and the constructor returns without looking at the rest.
        if (nameChildren != null) {
            for (XmpValue item : nameChildren) {
                DictionaryEntry newElement;
                // Children with a reference become nested nodes, plain non-qualifier values become
                // li literals through addLiteral, and qualifier entries are rebuilt as named
                // nodes.
                if (item.hasReference()) {
                    newElement = AbstractPropertyNode.createNode(Adapters.createElementOverridden(item), namespaceResolver, errorLog);
                } else if (!item.isQualifierEntry()) {
                    addLiteral(AbstractPropertyNode.serializeValue(item));
                    continue;
                } else {
                    KeyValuePair qualifier = item.getQualifierEntry().getPair();
                    // The key is expected in prefix:local form, and its prefix part serves both as
                    // the element prefix and as the lookup key for the namespace. For example, a
                    // key p:q yields prefix p, local name q and whatever namespace resolveName
                    // returns for p.
                    String[] keyParts = StringUtil.split((String) qualifier.getKey(), ':');
                    newElement = AbstractPropertyNode.createNode(Adapters.createQualifier(keyParts[0], keyParts[1], getNamespaceProvider().resolveName(keyParts[0]), (XmpValue) qualifier.getValue()), getNamespaceProvider(), errorLog);
                }
                removeEntry(newElement);
            }
            return;
        }
        if (nameArray != null) {
            int length = nameArray.length;
            for (; elementIndex < length; elementIndex++) {
                removeEntry(AbstractPropertyNode.createNode(nameArray[elementIndex], namespaceResolver, errorLog));
            }
            return;
        }
        if (nameQualifiers != null) {
            for (KeyValuePair<String, XmpValue> nameQualifier : nameQualifiers) {
                KeyValuePair qualifier = nameQualifier.getPair();
                String[] qualNameParts = StringUtil.split((String) qualifier.getKey(), ':');
                // Unlike on the children path, the qualifier value passes through ObjectUtil.wrap
                // before the node is created.
                removeEntry(AbstractPropertyNode.createNode(Adapters.createQualifier(qualNameParts[0], qualNameParts[1], getNamespaceProvider().resolveName(qualNameParts[0]), ObjectUtil.wrap((XmpValue) qualifier.getValue())), getNamespaceProvider(), errorLog));
            }
        }
    }

    public RDFContainer(DictionaryAccess namespaceResolver, ArgumentException2 errorLog) {
        super(namespaceResolver, errorLog);
        if (!kindSet) {
            kind = 1;
        }
    }

    public RDFContainer(XmlElement node, DictionaryAccess namespaceResolver, ArgumentException2 errorLog) {
        // The superclass constructor receives the element; as in the other constructors, the Bag
        // default applies only if no kind was marked during that call.
        super(node, namespaceResolver, errorLog);
        if (!kindSet) {
            kind = 1;
        }
    }

    @Override
    public void parseNode(XmlElement node) {
        // Elements that matches rejects are refused here, so the descent below can rely on the
        // expected shape.
        if (!matches(node)) {
            throw new ArgumentOutOfRangeException("Wrong format of array");
        }
        XmlElement normalizedNode = normalizeNode(node);
        // The container defaults to the parent of the normalized node. It is replaced by that
        // node's first child of node type 1, which for a value element is the Bag/Seq/Alt element.
        XmlElement containerNode = normalizedNode.getParent();
        Iterator iterator = normalizedNode.getChildren().getIterator();
        while (iterator.hasNext()) {
            XmlElement el = (XmlElement) iterator.next();
            if (el.getNodeType() == 1) {
                containerNode = el;
                break;
            }
        }
        for (XmlElement n : (Iterable<XmlElement>) containerNode.getChildren()) {
            // Only children of type 1 that have a parent become entries; every other child is
            // skipped.
            if (n.getNodeType() != 1 || n.getParent() == null) {
                continue;
            }
            FrameFlags addedItem;
            // When the parent has node type 3, the item becomes a FrameFlags literal whose value
            // is parsed from the element text, and an xml:lang attribute, if present, is kept as a
            // language qualifier.
            if (n.getParent().getNodeType() == 3) {
                XmlName itemName = Adapters.createQualifier(n.getPrefix(), n.getLocalName(), n.getNamespaceUri(), XmpValue.parse(n.getValue()));
                addedItem = new FrameFlags(itemName, getNamespaceProvider(), getDocument());
                XmlAttribute xattr = n.getElementNode().getAttribute(XmlName.xmlLang().getQualifiedName());
                if (xattr != null) {
                    XmpValue language = new XmpValue(xattr.getValue());
                    addedItem.addQualifier(Adapters.withValue(XmlName.xmlLang(), language));
                }

            } else if (n.getNodeType() == 1 && n.getParent() != null) {
                if (n.getParent().getNodeType() == 3) {
                    XmlName itemName = Adapters.createQualifier(n.getPrefix(), n.getLocalName(), n.getNamespaceUri(), XmpValue.parse(n.getValue()));
                    addedItem = new FrameFlags(itemName, getNamespaceProvider(), getDocument());
                    XmlAttribute xattr = n.getElementNode().getAttribute(XmlName.xmlLang().getQualifiedName());
                    if (xattr != null) {
                        XmpValue language = new XmpValue(xattr.getValue());
                        addedItem.addQualifier(Adapters.withValue(XmlName.xmlLang(), language));
                    }
                } else {
                    // In the remaining case, createNodeFromXml builds the entry from the item's
                    // parent element. That entry is handed to removeEntry directly, bypassing the
                    // shared call after the branches.
                    removeEntry(AbstractPropertyNode.createNodeFromXml(n.getParent(), getNamespaceProvider(), getDocument()));
                    continue;
                }
            } else {
                continue;
            }
            removeEntry(addedItem);
        }
        // For example, a container named Seq sits at position 1 in KIND_NAMES and so marks kind 0,
        // which buildNode turns back into Seq; a local name outside the list throws.
        switch (KIND_NAMES.indexOf(containerNode.getLocalName())) {
            case 0:
                markKind(1);
                break;
            case 1:
                markKind(0);
                break;
            case 2:
                markKind(2);
                break;
            default:
                throw new ArgumentOutOfRangeException("Wrong format of XML");
        }
        // The property takes the original node's name with an empty array value; getProperty fills
        // in that value from the entries when it is read.
        setProperty(Adapters.createQualifier(node.getPrefix(), node.getLocalName(), node.getNamespaceUri(), new XmpValue(new XmpValue[0])));
    }

    @Override
    public int getType() {
        // TypeResolver returns this code when this entry's matches accepts an element.
        return 1;
    }

    public int getKind() {
        return kind;
    }

    /**
     * Wraps a string as an li item carrying the provider's prefix and namespace, stored as a
     * FrameFlags entry.
     */
    public void addLiteral(String item) {
        DictionaryAccess namespaceResolver = getNamespaceProvider();
        XmlName arrayItem = Adapters.createQualifier(namespaceResolver.getPrefix(), "li", namespaceResolver.getName(), new XmpValue(item));
        removeEntry(new FrameFlags(arrayItem, getNamespaceProvider(), getDocument()));
    }

    @Override
    public XmlElement buildNode() {
        // A property still equal to the no-namespace name means the container was never given a
        // name, so no root element can be created from it.
        if (XmlName.sameName(getProperty(), XmlName.noNamespace())) {
            throw new InvalidOperationException("Element is not initialized.");
        }
        ElementNode nodeRoot = getDocument().createElement(getProperty().getPrefix(), getProperty().getLocalName(), getProperty().getNamespaceUri());
        // The container element is appended to the node that serializeCompound returns, yet the
        // method returns the outer root element.
        XmlElement valueNode = serializeCompound(nodeRoot);
        String nameLocal;
        String namespaceUri;
        String namespaceLocal;
        // Despite their names, these variables hold prefix, local name and namespace URI.
        // createElement below receives them in prefix, local, URI order, the same as for the root.
        switch (getKind()) {
            case 0:
                nameLocal = getNamespaceProvider().getPrefix();
                namespaceUri = getNamespaceProvider().getName();
                namespaceLocal = "Seq";
                break;
            case 1:
                nameLocal = getNamespaceProvider().getPrefix();
                namespaceUri = getNamespaceProvider().getName();
                namespaceLocal = "Bag";
                break;
            case 2:
                nameLocal = getNamespaceProvider().getPrefix();
                namespaceUri = getNamespaceProvider().getName();
                namespaceLocal = "Alt";
                break;
            default:
                throw new ArgumentOutOfRangeException2();
        }
        XmlElement containerElem = getDocument().createElement(nameLocal, namespaceLocal, namespaceUri);
        for (DictionaryEntry el : toEntryArray()) {
            // Entries of type 2 whose qualified name is the provider prefix followed by :li are
            // appended unchanged. Entries that pass neither test are left out of the output.
            if (el.getType() == 2 && StringUtil.isEqual(el.getProperty().getQualifiedName(), StringUtil.concat(getNamespaceProvider().getPrefix(), ":li"))) {
                containerElem.appendChild(el.buildNode());
            } else if (XmlName.sameName(el.getProperty(), XmlName.noNamespace())) {
                // Items that are not list entries are wrapped into an "li" element
                XmlElement liElem = getDocument().createElement(getNamespaceProvider().getPrefix(), "li", getNamespaceProvider().getName());
                liElem.appendChild(el.buildNode());
                containerElem.appendChild(liElem);
            }
        }
        valueNode.appendChild(containerElem);
        return nodeRoot;
    }

    /**
     * Stores the kind and records that it was chosen, so the constructor default no longer
     * applies.
     */
    public void markKind(int kind_Renamed) {
        kind = kind_Renamed;
        kindSet = true;
    }

    @Override
    public XmlName getProperty() {
        synchronized (super.getLock()) {
            // The array is sized from the count taken under the lock from getLock, so the iterator
            // must yield exactly getCount entries.
            XmpValue[] items = new XmpValue[getCount()];
            int index = 0;
            Iterator iterator = iterator();
            while (iterator.hasNext()) {
                XmlName item = ((DictionaryEntry) iterator.next()).getProperty();
                // An entry whose qualified name equals the provider's raw name contributes its
                // value alone. Every other entry is stored as a pair of its qualified name and
                // value, so names survive in the rebuilt array.
                if (StringUtil.isEqual(item.getQualifiedName(), getNamespaceProvider().getRaw())) {
                    items[index++] = item.getLanguage();
                } else {
                    items[index++] = new XmpValue(new KeyValuePair(item.getQualifiedName(), item.getLanguage()));
                }
            }

            // Reading the property replaces the stored one, so each call swaps in the array built
            // from the current entries.
            setProperty(Adapters.withValue(super.getProperty(), new XmpValue(items)));
            return super.getProperty();
        }
    }

    @Override
    public boolean matches(XmlElement node) {
        if (node == null) {
            return false;
        }
        if (isResourceNode(node)) {
            // For a resource node, the test moves to the sibling named prefix:value under the same
            // parent. If findChild yields null there, the null check returns false.
            return matches(AbstractPropertyNode.findChild(node.getParent(), StringUtil.concat(getNamespaceProvider().getPrefix(), ":value")));
        }
        // Otherwise the element must have node type 1 and at least one child named by the
        // provider's filter name, number or key.
        return node.getNodeType() == 1 && (AbstractPropertyNode.findChild(node, getNamespaceProvider().getFilterName()) != null || AbstractPropertyNode.findChild(node, getNamespaceProvider().getNumber()) != null || AbstractPropertyNode.findChild(node, getNamespaceProvider().getKey()) != null);
    }

}
