package xmlschema.model;

import app.array.StringUtil;

/**
 * The selector or field element of an identity constraint, with the path of its xpath attribute.
 */
public class IdentityXPath extends XmlSchemaAnnotated {
    private String xpath;

    /** The paths of the xpath attribute, read with the namespaces in scope on the element. */
    private Pattern[] patterns;

    Pattern[] getPatterns() {
        return patterns;
    }

    public String getXPath() {
        return xpath;
    }

    public void setXPath(String value) {
        xpath = value;
    }

    /**
     * Reads one selector or field element (name gives which). On any other element it reports
     * through the handlers, skips the element and returns null.
     */
    static IdentityXPath parse(XmlReader reader, ListenerList handlers, String name) {
        IdentityXPath path = new IdentityXPath();
        reader.moveToContent();
        if (!"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()) || !name.equals(reader.getLocalName())) {
            XNode.appendNode(handlers, StringUtil.concat("Should not happen :1: XmlSchemaXPath.Read, name=", reader.getName()), null);
            reader.skip();
            return null;
        }
        path.setLine(reader.getLine());
        path.setColumn(reader.getColumn());
        while (reader.moveToNextAttribute()) {
            if ("id".equals(reader.getName())) {
                path.setId(reader.getValue());
            } else if ("xpath".equals(reader.getName())) {
                path.setXPath(reader.getValue());
            } else if (("".equals(reader.getNamespaceUri()) && !"xmlns".equals(reader.getName()))
                || "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())) {
                XNode.appendNode(handlers, StringUtil.concat(reader.getName(), " is not a valid attribute for ", name), null);
            }
        }
        reader.moveToElement();
        try {
            path.patterns = Pattern.compile(path.getXPath(), reader, "field".equals(name));
        } catch (IllegalArgumentException e) {
            XNode.appendNode(handlers, e.getMessage(), null);
        }
        if (reader.isEmptyElement()) {
            return path;
        }
        // Only an annotation may come, and only first.
        int state = 1;
        while (reader.readNextElement()) {
            if (reader.getNodeType() == 15) {
                if (!name.equals(reader.getLocalName())) {
                    XNode.appendNode(handlers, StringUtil.concat("Should not happen :2: XmlSchemaXPath.Read, name=", reader.getName()), null);
                }
                break;
            }
            if (state <= 1 && "annotation".equals(reader.getLocalName())) {
                state = 2;
                XmlAnnotation annotation = XmlAnnotation.read(reader, handlers);
                if (annotation != null) {
                    path.setAnnotation(annotation);
                }
                continue;
            }
            reader.skipUnhandled();
        }
        return path;
    }
}
