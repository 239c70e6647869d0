/*
 * Reads an XSD import element from an XmlReader into an XmlSchemaImport holding its id, namespace,
 * schema location, position and optional annotation. read first checks the element name, then
 * walks the attributes, then reads child content up to the closing tag. Problems are reported
 * through XNode.appendNode on the listener rather than thrown.
 */
package xmlschema.model;

import app.array.StringUtil;

public class XmlSchemaImport extends BitSource {
    static XmlSchemaImport read(XmlReader reader, ListenerList listener) {
        XmlSchemaImport import_ = new XmlSchemaImport();

        reader.skipWhitespace();

        // Anything other than xs:import is reported, the reader is closed and null is returned, so
        // callers must handle a null result.
        if (!"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())
                || !"import".equals(reader.getLocalName())) {
            XNode.appendNode(listener,
                    StringUtil.concat("Should not happen :1: XmlSchemaImport.Read, name=", reader.getName()), null);
            reader.close();
            return null;
        }

        import_.setLine(reader.getLine());
        import_.setColumn(reader.getColumn());
        import_.setName(reader.getPrefix());

        // Attributes:
        while (reader.hasMoreAttributes()) {
            if ("id".equals(reader.getName())) {
                import_.setId(reader.getValue());
                continue;
            }

            if ("namespace".equals(reader.getName())) {
                import_.namespace = reader.getValue();
                continue;
            }

            if ("schemaLocation".equals(reader.getName())) {
                import_.nodeInsertedListener(reader.getValue()); // loc
                continue;
            }

            // Unqualified attributes other than xmlns, and any attribute in the XSD namespace, are
            // reported as invalid. Attributes from other namespaces are kept through
            // readOtherAttribute.
            if ("".equals(reader.getNamespaceUri()) && !"xmlns".equals(reader.getName()) ||
                    "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())) {
                XNode.appendNode(listener, StringUtil.concat(reader.getName(), " is not a valid attribute for import"), null);
            } else {
                SchemaReaders.readOtherAttribute(reader, import_);
            }
        }

        reader.skipWhitespace();

        // An empty element has no content and no closing tag, so the import is returned as it
        // stands.
        if (reader.isEmptyElement()) {
            return import_;
        }

        // state starts at 1 and becomes 2 after the first annotation, so only that first
        // annotation is read. Later annotations and every other child are skipped.
        int state = 1;

        while (reader.hasNext()) {
            // 15: closing tag
            if (reader.getNodeType() == 15) {
                // A closing tag for a different element is reported, but reading still stops
                // there.
                if (!"import".equals(reader.getLocalName()))
                    XNode.appendNode(listener,
                            StringUtil.concat("Should not happen :2: XmlSchemaImport.Read, name=", reader.getName()), null);
                break;
            }

            if ((state <= 1) && ("annotation".equals(reader.getLocalName()))) {
                XmlAnnotation a = XmlAnnotation.read(reader, listener);
                if (a != null)
                    import_.setAnnotation(a);
                state = 2;
            } else {
                reader.skipNode();
            }
        }
        return import_;
    }

    private XmlAnnotation annotation;
    private String namespace;

    public void setAnnotation(XmlAnnotation annotation) {
        this.annotation = annotation;
    }

    public String getNamespace() {
        return namespace;
    }
}
