/*
 * Writes a Node2 tree to a stream through ElementWriter2, and reads one back by having
 * BinaryXmlParser drive a NodeBuilder over a PropertyReader.
 */
package app.resource.xml;

import app.chart.model.Node2;
import app.doc.elements.ElementWriter2;
import app.doc.elements.PropertyReader;
import app.exceptions.ArgumentNullException;
import app.io.streams.AsyncStream;

public class XmlCodec {

	/**
	 * The boolean goes unchanged to setInline; the two-argument overload passes false.
	 */
	public void writeNode(AsyncStream stream, Node2 node, boolean indentation) {
        if(stream == null) {
            throw new ArgumentNullException("stream");
        }
        if(node == null) {
            throw new ArgumentNullException("node");
        }

        ElementWriter2 nw = new ElementWriter2(stream);
		nw.setInline(indentation);
		nw.beginContent().processRecord(node);
    }

    public Node2 readNode(AsyncStream stream) {
        if(stream == null)
            throw new ArgumentNullException("stream");

        PropertyReader builder = new PropertyReader();
        NodeBuilder nb = new NodeBuilder(builder);
        BinaryXmlParser parser = new BinaryXmlParser();
        parser.setHandler(nb);
        // The result is null when the document has no Aps end after its last Aps start, because
        // only open sets the node.
        parser.parse(stream);
        return(nb.getNode());
    }

    public void writeNode(AsyncStream stream, Node2 node) {
        writeNode(stream, node, false);
    }

}
