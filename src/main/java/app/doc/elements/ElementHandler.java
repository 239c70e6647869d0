/*
 * Defines the common element layout: write opens an element named by getElementName, adds an
 * optional Id attribute, lets the subclass write its content, then lists the node's name/value
 * pairs in an "Attributes" block. read reverses this by asking the subclass for a node and then
 * restoring the Id and attributes onto it. Subclasses supply the four abstract hooks, and the
 * registry uses matches and matchesName to choose among them.
 */
package app.doc.elements;

import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.SystemStrings;
import app.chart.model.NameValuePair;
import app.chart.model.Node2;
import app.chart.model.PropertyList;
import app.dex.util.access.TypeUtil;
import app.mapping.Cursor2;
import app.mapping.IntMap;
import app.mapping.KeyValue;

/**
 * Base class for serializing and deserializing {@link Node2} objects
 * to and from a document.
 */
public abstract class ElementHandler {

    protected abstract void writeContent(Node2 element, ElementWriter2 document);

    protected abstract Node2 createElement(PropertyReader provider);

    protected abstract String getElementName();

    public boolean matchesName(String elementName) {
        return SystemStrings.equalsString(elementName, getElementName());
        
    }

    public abstract boolean matches(Node2 node);

    public void write(Node2 node, ElementWriter2 document) {
        document.getDictionary().startElement(getElementName());
        // A null or empty name writes no Id, and read treats a missing or empty Id the same way,
        // so such nodes come back without a name.
        if (!SystemStrings.isNullOrEmpty(node.getName())) {            
            document.getDictionary().writeAttribute("Id", node.getName());
        }
        writeContent(node, document);
        ElementWriter w = document.getDictionary();
        PropertyList list = node.getBounds();
        // The Attributes block is left out entirely when the list is empty, and read then finds no
        // "Attributes" entry to unpack.
        if (list.size() != 0) {
            w.startElement("Attributes");
            Cursor2<NameValuePair> cursor = list.cursor();
            try {
                while (cursor.hasNext()) {
                    NameValuePair item = cursor.next();
                    w.startElement("Attribute");
                    w.writeAttribute("Name", item.getName());
                    w.writeAttribute("Value", item.getValue());
                    w.endElement();
                }
            } finally {
                // The cursor is released in finally so a failure while writing an attribute does
                // not skip disposal.
                if (TypeUtil.isInstance(cursor, Disposable2.class)) {
                    cursor.dispose();
                }
            }
            w.endElement();
        }
    }

    public Node2 read(PropertyReader content) {
        Node2 node = createElement(content);
        // When createElement yields null, the Id and attributes are not read and null is passed
        // back to the caller.
        if (node != null) {
            String[] outHandle = new String[] { null };
             if (content.getString("Id", outHandle) &&
                     !SystemStrings.isNullOrEmpty(outHandle[0])) {
                node.setName(outHandle[0]);
            }
            IntMap[] items = new IntMap[] { null };
            if (content.getProperties("Attributes", items)) {
                // Unpack the attributes
                IntMap properties = items[0];
                IntMap.EntryCursor cursor = properties.cursor();
                try {
                    while (cursor.hasNext()) {
                        KeyValue property = (KeyValue) cursor.next();
                        node.getBounds().put(((String)property.getKey()), ((String)property.getValue()));
                    }
                } finally {
                    if (TypeUtil.isInstance(cursor, Disposable2.class)) {
                        cursor.dispose();
                    }
                }
            }
        }
        return node;
    }

}
