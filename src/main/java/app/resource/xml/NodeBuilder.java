/*
 * Turns parser callbacks into calls on a PropertyReader: text sets values, element starts open
 * scopes, element ends close them, and resource payloads go to the reader's writer. open records
 * the reader's root as the result and reset clears it. So getNode is non-null only if an Aps end
 * came after the last Aps start.
 */
package app.resource.xml;

import app.chart.model.Node2;
import app.doc.elements.ElementHandler;
import app.doc.elements.PropertyReader;
import xpath.expression.AbstractXmlReader;

final class NodeBuilder implements ResourceHandler {

    private Node2 node;

    private PropertyReader builder;

    public NodeBuilder(PropertyReader builder) {
        this.builder = builder;
    }

    @Override
    public final void setName(String name) {
        builder.setValue(name);
    }

    @Override
    public final void open() {
        node = builder.getRoot();
    }

    /**
     * Every attribute is read into a fresh BoolDecoder before skipIgnorable. Elements with a
     * handler known to findByName get beginScope, and the others get setScope.
     */
    @Override
    public final void readElement(AbstractXmlReader reader) {
        String name = reader.getQualifiedName();
        ElementHandler res = builder.findByName(name);
        BoolDecoder attributes = new BoolDecoder();
        while(reader.nextNode()) {
            attributes.add(new Attribute(reader.getLocalName(), reader.getEncoding()));
        }
        reader.skipIgnorable();

        PropertyReader pr = builder;
        if(res != null) {
            pr.beginScope(name, attributes, res);
        } else {
            pr.setScope(name, attributes);
        }
    }

    @Override
	public final void writeResource(int id, byte[] data) {
        builder.getWriter().putEntry(id, data);
    }

    @Override
    public final void close() {
        builder.endElement();
    }

    public final Node2 getNode() {
        return(node);
    }

    @Override
    public final void reset() {
        node = null;
    }

}
