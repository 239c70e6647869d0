package xpath.expression;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.DefaultHandler2;

import app.exceptions.InvalidOperationException;
import app.io.streams.ByteBuffer2;
import xml.schema.errors.XmlSchemaPositionException;

/**
 * An XML document: the root of a node tree and the factory of its nodes. The names of its nodes
 * are atomized in one name table, so that equal names are the same String.
 */
public class FontMetricsWriter extends ConfigEntry implements ContainerNode {

    private final NameTable nameTable = new StringPool();

    private final QNameCache nameCache = new QNameCache(nameTable);

    private AbstractNode lastNode;

    private AttributeNode xmlNamespaceNode;

    /** The elements by the value of an attribute the DTD declares of type ID; the first wins. */
    private final java.util.Map<String, SchemaElementImpl> elementsById = new java.util.HashMap<>();

    /** Loads the external resources the document refers to. */
    private final UriResolver uriResolver = new DefaultUriResolver();

    /** When false, parsing drops text nodes that hold only whitespace. */
    private boolean strict = true;

    /** Set by the record lists built around this document (OwnedNodeSet, ElementBinder). */
    RecordWriter binding;

    RecordWriter protocolContext;

    public FontMetricsWriter() {
        super(null);
    }

    public NameTable getNameTable() {
        return nameTable;
    }

    QNameCache getNameCache() {
        return nameCache;
    }

    @Override
    public AbstractNode getLastNode() {
        return lastNode;
    }

    @Override
    public void setLastNode(AbstractNode node) {
        lastNode = node;
    }

    /**
     * The elements of the document with the given qualified name, in document order.
     */
    public NodeList2 getElementsByName(String name) {
        return new ElementList(this, name);
    }

    /**
     * The root element, or null while the document has none.
     */
    /**
     * The document type node among the document's children, or null when there is none.
     */
    public SchemaElement getDocumentType() {
        for (ConfigEntry node = getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == 10) {
                return (SchemaElement) node;
            }
        }
        return null;
    }

    /**
     * The model of the document type, or null when the document has none.
     */
    PdfDocumentContext getDocumentContext() {
        SchemaElement documentType = getDocumentType();
        return documentType == null ? null : documentType.getModel();
    }

    public SchemaElementImpl getDocumentElement() {
        for (ConfigEntry n = getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof SchemaElementImpl) {
                return (SchemaElementImpl) n;
            }
        }
        return null;
    }

    /**
     * The root element, as getDocumentElement.
     */
    public SchemaElementImpl getRoot() {
        return getDocumentElement();
    }

    /**
     * The first node of the document, which may be a processing instruction or a comment before
     * the root element.
     */
    public ConfigEntry getFirstNode() {
        return getFirstChild();
    }

    public SchemaElementImpl createElement(String localName, String namespaceUri, String prefix, boolean nameAtomized) {
        return new SchemaElementImpl(prefix, localName, namespaceUri, this, nameAtomized);
    }

    /**
     * An attribute named by a qualified name. The prefixes xmlns and xml, and the name xmlns, get
     * their reserved namespaces; any other attribute gets none.
     */
    public AttributeNode createAttribute(String name) {
        String prefix = "";
        String localName = name;
        int colon = name.indexOf(':');
        if (colon >= 0) {
            prefix = name.substring(0, colon);
            localName = name.substring(colon + 1);
        }

        String namespaceUri = "";
        if ("xmlns".equals(prefix) || (prefix.length() == 0 && "xmlns".equals(localName))) {
            namespaceUri = "http://www.w3.org/2000/xmlns/";
        } else if ("xml".equals(prefix)) {
            namespaceUri = "http://www.w3.org/XML/1998/namespace";
        }

        return createAttributeOverridden(prefix, localName, namespaceUri, false, true);
    }

    public AttributeNode createAttributeOverridden(String prefix, String localName, String namespaceUri, boolean readOnly, boolean specialAttr) {
        return new AttributeNode(prefix, localName, namespaceUri, this, readOnly, specialAttr);
    }

    public TextNode createTextNode(String text) {
        return new TextNode(text, this);
    }

    /**
     * The declaration of the xml prefix, which every element has in scope without writing it.
     */
    public AttributeNode getXmlNamespaceNode() {
        if (xmlNamespaceNode == null) {
            xmlNamespaceNode = createAttributeOverridden("xmlns", "xml", "http://www.w3.org/2000/xmlns/", false, true);
            xmlNamespaceNode.setNodeValue("http://www.w3.org/XML/1998/namespace");
        }
        return xmlNamespaceNode;
    }

    static NodeCursor createNavigator(ConfigEntry node) {
        return new NamespaceAxisIterator(node);
    }

    /*
     * The hooks below are called around each change of the tree. This document takes no
     * listeners, so they have nobody to tell.
     */

    void onNodeInserting(ConfigEntry node, ConfigEntry parent) {
    }

    void onNodeInserted(ConfigEntry node, ConfigEntry parent) {
    }

    void onNodeRemoving(ConfigEntry node, ConfigEntry parent) {
    }

    void onNodeRemoved(ConfigEntry node, ConfigEntry parent) {
    }

    void notifyChanging(ConfigEntry node, String oldValue, String newValue) {
    }

    void attach(ConfigEntry node, ConfigEntry parent) {
    }

    void detach(ConfigEntry node, ConfigEntry parent) {
    }

    /**
     * A document has no xml:space attribute to inherit from: 0, no policy.
     */
    @Override
    int getXmlSpacePolicy() {
        return 0;
    }

    /**
     * Replaces the content of the document with the nodes of the XML text.
     *
     * @throws XmlSchemaPositionException when the text is not well-formed XML, with the line and
     *         column where the parser stopped
     */
    public void parse(String xml) {
        parse(new InputSource(new StringReader(xml)));
    }

    /**
     * Replaces the content of the document with the nodes of the XML read from the stream's
     * position to its end; the encoding comes from the XML declaration.
     */
    public void parse(ByteBuffer2 stream) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int count;
        while ((count = stream.read(chunk, 0, chunk.length)) > 0) {
            bytes.write(chunk, 0, count);
        }
        parse(new InputSource(new ByteArrayInputStream(bytes.toByteArray())));
    }

    private void parse(InputSource source) {
        removeAllChildren();
        elementsById.clear();
        TreeBuilder builder = new TreeBuilder();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
            SAXParser parser = factory.newSAXParser();
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", builder);
            parser.parse(source, builder);
        } catch (SAXParseException e) {
            removeAllChildren();
            throw new XmlSchemaPositionException(e.getMessage(), null, e.getLineNumber(), e.getColumnNumber());
        } catch (SAXException | ParserConfigurationException | IOException e) {
            removeAllChildren();
            throw new XmlSchemaPositionException(e.getMessage());
        }
    }

    public UriResolver getUriResolver() {
        return uriResolver;
    }

    /**
     * Drops the index of elements by ID: which attributes are IDs depends on the document type,
     * so a new document type leaves the index to the next parse.
     */
    void reset() {
        elementsById.clear();
    }

    /**
     * What a reader of this document's type takes from the document: its name table.
     */
    NameTable getOptions() {
        return nameTable;
    }

    /**
     * The element whose ID attribute (as the document's DTD declares it) has that value, or null.
     */
    public ConfigEntry findElementById(String id) {
        return elementsById.get(id);
    }

    /**
     * Sets whether parsing keeps whitespace-only text as text nodes (true, the default) or drops it.
     */
    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    /**
     * Reads the element the reader stands on (or the next one) into a new element of this
     * document, with its attributes; the element is not added to the tree. Returns null when the
     * reader holds no element.
     */
    public ConfigEntry selectSingleNode(AbstractXmlReader reader) {
        while (reader.getNodeType() != 1) {
            if (!reader.nextNode()) {
                return null;
            }
        }
        SchemaElementImpl element = createElement(reader.getLocalName(), reader.getNamespaceUri(), reader.getPrefix(), false);
        int count = reader.getAttributeCount();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            reader.moveToAttribute(i);
            names[i] = reader.getQualifiedName();
        }
        for (String name : names) {
            element.setAttribute(name, reader.getAttributeValue(name));
        }
        return element;
    }

    /**
     * Loads the XML text, as parse.
     */
    public void setXml(String xml) {
        parse(xml);
    }

    @Override
    public String getName() {
        return "#document";
    }

    @Override
    public String getLocalPart() {
        return "#document";
    }

    /**
     * 9 is the DOM node type of a document.
     */
    @Override
    public int getNodeType() {
        return 9;
    }

    @Override
    public ConfigEntry cloneNode(boolean deep) {
        throw new InvalidOperationException("A document cannot be cloned.");
    }

    @Override
    public void writeTo(AbstractXmlHandler handler) {
        writeContent(handler);
    }

    @Override
    public void writeContent(AbstractXmlHandler handler) {
        for (ConfigEntry n = getFirstChild(); n != null; n = n.getNextSibling()) {
            n.writeTo(handler);
        }
    }

    /**
     * Builds the nodes of this document from the parser's events. Adjacent character events, CDATA
     * sections among them, make one text node.
     */
    private final class TreeBuilder extends DefaultHandler2 {

        private ConfigEntry current = FontMetricsWriter.this;

        private final StringBuilder text = new StringBuilder();

        private void flushText() {
            if (text.length() > 0 && (strict || text.toString().trim().length() > 0)) {
                current.appendChild(createTextNode(text.toString()));
            }
            text.setLength(0);
        }

        private String prefixOf(String qName) {
            int colon = qName.indexOf(':');
            return colon < 0 ? "" : qName.substring(0, colon);
        }

        private String localOf(String qName) {
            int colon = qName.indexOf(':');
            return colon < 0 ? qName : qName.substring(colon + 1);
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts) {
            flushText();
            SchemaElementImpl element = createElement(localOf(qName), uri, prefixOf(qName), false);
            for (int i = 0; i < atts.getLength(); i++) {
                String name = atts.getQName(i);
                String prefix = prefixOf(name);
                String local = localOf(name);
                String ns = atts.getURI(i);
                if ("xmlns".equals(prefix) || (prefix.length() == 0 && "xmlns".equals(local))) {
                    ns = "http://www.w3.org/2000/xmlns/";
                }
                AttributeNode attribute = createAttributeOverridden(prefix, local, ns, false, true);
                attribute.setNodeValue(atts.getValue(i));
                element.setAttributeNode(attribute);
                if ("ID".equals(atts.getType(i)) && !elementsById.containsKey(atts.getValue(i))) {
                    elementsById.put(atts.getValue(i), element);
                }
            }
            current.appendChild(element);
            current = element;
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            flushText();
            current = current.getParentNode();
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            text.append(ch, start, length);
        }

        @Override
        public void ignorableWhitespace(char[] ch, int start, int length) {
            text.append(ch, start, length);
        }

        @Override
        public void processingInstruction(String target, String data) {
            flushText();
            current.appendChild(new ProcessingInstructionNode(target, data, FontMetricsWriter.this));
        }

        @Override
        public void comment(char[] ch, int start, int length) {
            flushText();
            current.appendChild(new CommentNode(new String(ch, start, length), FontMetricsWriter.this));
        }
    }
}
