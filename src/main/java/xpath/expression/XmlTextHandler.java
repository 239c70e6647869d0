package xpath.expression;

import app.files.stream.TextWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static xmlschema.model.ComplianceLog.escape;
import static xmlschema.model.ComplianceLog.qualify;

/**
 * Writes XML text to a text writer. Text and attribute values are escaped. A start tag stays open
 * until content follows or the element ends, so an element without content can end with a short
 * tag. When an element or attribute name has a namespace that no declaration in scope binds to
 * its prefix, the declaration is added to the start tag.
 */
public final class XmlTextHandler extends AbstractXmlHandler {

    private static final String XMLNS_URI = "http://www.w3.org/2000/xmlns/";

    private static final String XML_URI = "http://www.w3.org/XML/1998/namespace";

    private final Sink out;

    /**
     * The open elements, innermost last.
     */
    private final List<Scope> scopes = new ArrayList<Scope>();

    private boolean startTagOpen;

    /**
     * The value of the attribute being written, or null outside an attribute.
     */
    private StringBuilder attributeValue;

    private String attributePrefix;

    private String attributeLocalName;

    public XmlTextHandler(final TextWriter out) {
        this.out = new Sink() {
            public void writeChar(char c) {
                out.writeChar(c);
            }

            public void writeString(String s) {
                out.writeString(s);
            }

            public void close() {
                out.close();
            }
        };
    }

    public XmlTextHandler(final app.dex.io.BaseHeader out) {
        this.out = new Sink() {
            public void writeChar(char c) {
                out.writeChar(c);
            }

            public void writeString(String s) {
                out.writeString(s);
            }

            public void close() {
                out.close();
            }
        };
    }

    /**
     * The text writer written to.
     */
    private interface Sink {
        void writeChar(char c);

        void writeString(String s);

        void close();
    }

    /**
     * An element being written: its qualified name, its namespace and the bindings its start tag
     * declares.
     */
    private static final class Scope {
        final String qualifiedName;
        final String prefix;
        final String namespaceUri;
        final Map<String, String> declared = new HashMap<String, String>();
        final List<String[]> attributeNamespaces = new ArrayList<String[]>();

        Scope(String qualifiedName, String prefix, String namespaceUri) {
            this.qualifiedName = qualifiedName;
            this.prefix = prefix;
            this.namespaceUri = namespaceUri;
        }
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * The namespace bound to prefix in the open elements, innermost first; null when unbound.
     */
    private String lookup(String prefix) {
        for (int i = scopes.size() - 1; i >= 0; i--) {
            String ns = scopes.get(i).declared.get(prefix);
            if (ns != null) {
                return ns;
            }
        }
        return prefix.length() == 0 ? "" : null;
    }

    /**
     * Adds the declarations the start tag still needs and ends it with '>'.
     */
    private void closeStartTag() {
        if (!startTagOpen) {
            return;
        }
        declareMissing();
        out.writeChar('>');
        startTagOpen = false;
    }

    private void declareMissing() {
        Scope scope = scopes.get(scopes.size() - 1);
        declare(scope, orEmpty(scope.prefix), orEmpty(scope.namespaceUri));
        for (String[] attribute : scope.attributeNamespaces) {
            declare(scope, attribute[0], attribute[1]);
        }
    }

    private void declare(Scope scope, String prefix, String ns) {
        if ("xml".equals(prefix) || "xmlns".equals(prefix) || XMLNS_URI.equals(ns) || XML_URI.equals(ns)) {
            return;
        }
        if (ns.equals(lookup(prefix))) {
            return;
        }
        scope.declared.put(prefix, ns);
        out.writeString(prefix.length() == 0 ? " xmlns=\"" : " xmlns:" + prefix + "=\"");
        out.writeString(escape(ns, true));
        out.writeChar('"');
    }

    @Override
    public void beginElement(String prefix, String localName, String namespaceUri) {
        closeStartTag();
        String name = qualify(prefix, localName);
        out.writeChar('<');
        out.writeString(name);
        scopes.add(new Scope(name, prefix, namespaceUri));
        startTagOpen = true;
    }

    @Override
    public void startElement(String prefix, String localName, String namespaceUri) {
        attributePrefix = orEmpty(prefix);
        attributeLocalName = localName;
        attributeValue = new StringBuilder();
        out.writeChar(' ');
        out.writeString(qualify(prefix, localName));
        out.writeString("=\"");
        if (attributePrefix.length() > 0 && namespaceUri != null && namespaceUri.length() > 0) {
            scopes.get(scopes.size() - 1).attributeNamespaces.add(new String[] {attributePrefix, namespaceUri});
        }
    }

    /**
     * Ends the attribute; an xmlns attribute also binds its prefix for the element.
     */
    @Override
    public void endElement() {
        String value = attributeValue.toString();
        out.writeString(escape(value, true));
        out.writeChar('"');
        Scope scope = scopes.get(scopes.size() - 1);
        if ("xmlns".equals(attributePrefix)) {
            scope.declared.put(attributeLocalName, value);
        } else if (attributePrefix.length() == 0 && "xmlns".equals(attributeLocalName)) {
            scope.declared.put("", value);
        }
        attributeValue = null;
    }

    @Override
    public void text(String data) {
        if (attributeValue != null) {
            attributeValue.append(orEmpty(data));
            return;
        }
        closeStartTag();
        out.writeString(escape(orEmpty(data), false));
    }

    @Override
    public void attributeValue(String data) {
        raw(data);
    }

    @Override
    public void declaration(String data) {
        raw(data);
    }

    /**
     * Writes data as it is, without escaping.
     */
    private void raw(String data) {
        if (attributeValue != null) {
            attributeValue.append(orEmpty(data));
            return;
        }
        closeStartTag();
        out.writeString(orEmpty(data));
    }

    @Override
    public void whitespace(String data) {
        raw(data);
    }

    /**
     * Ends the element with a short tag when its start tag is still open.
     */
    @Override
    public void emptyElement() {
        Scope scope = scopes.get(scopes.size() - 1);
        if (startTagOpen) {
            declareMissing();
            out.writeString(" />");
            startTagOpen = false;
        } else {
            writeEndTag(scope);
        }
        scopes.remove(scopes.size() - 1);
    }

    /**
     * Ends the element with a full end tag, even when it has no content.
     */
    @Override
    public void endElementTag() {
        Scope scope = scopes.get(scopes.size() - 1);
        closeStartTag();
        writeEndTag(scope);
        scopes.remove(scopes.size() - 1);
    }

    private void writeEndTag(Scope scope) {
        out.writeString("</");
        out.writeString(scope.qualifiedName);
        out.writeChar('>');
    }

    @Override
    public void cdata(String data) {
        closeStartTag();
        out.writeString("<![CDATA[");
        out.writeString(orEmpty(data));
        out.writeString("]]>");
    }

    @Override
    public void comment(String data) {
        closeStartTag();
        out.writeString("<!--");
        out.writeString(orEmpty(data));
        out.writeString("-->");
    }

    @Override
    public void processingInstruction(String target, String data) {
        closeStartTag();
        out.writeString("<?");
        out.writeString(target);
        if (data != null && data.length() > 0) {
            out.writeChar(' ');
            out.writeString(data);
        }
        out.writeString("?>");
    }

    @Override
    public void entityReference(String qName) {
        if (attributeValue != null) {
            attributeValue.append('&').append(qName).append(';');
            return;
        }
        closeStartTag();
        out.writeChar('&');
        out.writeString(qName);
        out.writeChar(';');
    }

    /**
     * A public id is written with the system id after it; a system id alone is written as SYSTEM.
     */
    @Override
    public void documentType(String qName, String publicId, String systemId, String subset) {
        closeStartTag();
        out.writeString("<!DOCTYPE ");
        out.writeString(qName);
        if (publicId != null) {
            out.writeString(" PUBLIC \"");
            out.writeString(publicId);
            out.writeString("\" \"");
            out.writeString(orEmpty(systemId));
            out.writeChar('"');
        } else if (systemId != null) {
            out.writeString(" SYSTEM \"");
            out.writeString(systemId);
            out.writeChar('"');
        }
        if (subset != null && subset.length() > 0) {
            out.writeString(" [");
            out.writeString(subset);
            out.writeChar(']');
        }
        out.writeChar('>');
    }

    /**
     * Ends the elements still open and closes the writer.
     */
    @Override
    public void close() {
        while (!scopes.isEmpty()) {
            emptyElement();
        }
        out.close();
    }
}
