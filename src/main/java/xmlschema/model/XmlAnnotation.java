/*
 * Parses an XML Schema annotation element into an XmlAnnotation that keeps its source position, id
 * and appinfo or documentation children, and reports unexpected input to the handler. The reader
 * must be positioned on the annotation element. For an empty element, read returns while the
 * reader is still on the element itself. Otherwise it returns on an end tag or at end of file.
 */
package xmlschema.model;

import app.arrays.dynamic.AppConfig;
import app.array.StringUtil;

public class XmlAnnotation extends XNode {

    private ExpressionList items;
    private String id;

    public XmlAnnotation() {
        this.items = new ExpressionList();
    }

    static XmlAnnotation read(XmlReader reader, BaseHeader handler) {
        XmlAnnotation annotation = new XmlAnnotation();
        reader.moveToElement();
        // A wrong namespace or local name is reported, skipped and yields null rather than a
        // partial annotation.
        if (!"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespace())) {
            XNode.appendNode(handler, StringUtil.concat("Should not happen :1: XmlSchemaAnnotation.Read, name=", reader.getName()), null);
            reader.skip();
            return null;
        } else if (!"annotation".equals(reader.getLocalName())) {
            XNode.appendNode(handler, StringUtil.concat("Should not happen :1: XmlSchemaAnnotation.Read, name=", reader.getName()), null);
            reader.skip();
            return null;
        } else {
            annotation.setLine(reader.getLine());
            annotation.setColumn(reader.getColumn());
            annotation.setName(reader.getBaseUri());

            while (reader.moveToNextAttribute()) {
                // Unqualified attributes other than xmlns, and any in the schema namespace, are
                // reported as invalid here; attributes from other namespaces go to
                // readOtherAttribute.
                String name = reader.getName();
                if ("id".equals(name)) {
                    annotation.setId(reader.getValue());
                } else if ("".equals(reader.getNamespace()) && !"xmlns".equals(reader.getName())
                        || "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespace())) {
                    XNode.appendNode(handler, StringUtil.concat(reader.getName(), " is not a valid attribute for annotation"), null);
                } else {
                    SchemaReaders.readOtherAttribute(reader, annotation);
                }
            }

            // Returns from the attributes to the element so that isEmptyElement tests the element;
            // an empty one has no children or end tag to read.
            reader.moveToElement();
            if (reader.isEmptyElement()) {
                return annotation;
            }

            // Set when a child parser has already advanced the reader to the next node, so the
            // loop must not call readNext again; the one-element arrays let the callee update it.
            boolean skipRead = false;

            while (!reader.isEndOfFile()) {
                if (skipRead) {
                    skipRead = false;
                } else {
                    reader.readNext();
                }

                XNode child = null;
                // 15 marks the end of an element
                if (reader.getNodeType() != 15) {
                    if ("appinfo".equals(reader.getLocalName())) {
                        boolean[] skipFlag = new boolean[]{skipRead};
                        child = PdfOutputStream.read(reader, handler, skipFlag);
                        skipRead = skipFlag[0];
                        if (child == null) {
                            continue;
                        }
                    } else {
                        if (!"documentation".equals(reader.getLocalName())) {
                            // Any other child element is skipped and not stored.
                            reader.skipUnexpectedElement();
                            continue;
                        }

                        boolean[] skipFlag = new boolean[]{skipRead};
                        child = DocumentationParser.read(reader, handler, skipFlag);
                        skipRead = skipFlag[0];
                        if (child == null) {
                            continue;
                        }
                    }

                    annotation.items.addNode(child);
                    continue;
                }

                // The end tag reached should close this annotation; a different one is reported,
                // but reading stops either way.
                if (!StringUtil.equal(reader.getLocalName(), "annotation")) {
                    XNode.appendNode(handler, StringUtil.concat("Should not happen :2: XmlSchemaAnnotation.Read, name=", reader.getName(), ",expected=", "annotation"), null);
                }
                break;
            }

            return annotation;
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    final int visit(BaseHeader handler, Chunk other) {
        return 0;
    }

    @Override
    final int visitChildren(BaseHeader handler, Chunk other) {
        // Equal attributes leave this node unchanged; otherwise the other chunk's id is added, and
        // both paths return 0.
        if (AppConfig.areEqual(this.attributes, other.attributes)) {
            return 0;
        } else {
            this.addAttribute(other.attributes.getId());
            return 0;
        }
    }
}
