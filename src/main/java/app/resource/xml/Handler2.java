/*
 * Receives the callbacks BinaryXmlParser makes while replaying a document as a tree.
 */
package app.resource.xml;

import xpath.expression.AbstractXmlReader;

interface Handler2 {

    public void setName(String name);

    public void open();

    public void readElement(AbstractXmlReader reader);

    public void close();

    public void reset();

}
