package xmlschema.model;

import app.array.StringUtil;
import app.array.SystemException;
import app.collections.GrowableList;

/**
 * Reads the attribute values that several schema elements share, from the attribute the reader
 * stands on. A value that does not parse is handed back through the one-slot error array.
 */
final class SchemaReaders {

    private SchemaReaders() {
    }

    /**
     * The processContents attribute: 1 skip, 2 lax, 3 strict; 0 with an error for any other value.
     */
    static int readProcessContents(XmlReader reader, SystemException[] error) {
        error[0] = null;
        String value = reader.getValue();
        if ("skip".equals(value)) return 1;
        if ("lax".equals(value)) return 2;
        if ("strict".equals(value)) return 3;
        error[0] = new SystemException(StringUtil.concat("'", value, "' is not a valid processContents value"));
        return 0;
    }

    /**
     * A boolean attribute: true or 1, false or 0, around whitespace; false with an error for any
     * other value.
     */
    static boolean readValue(XmlReader reader, SystemException[] error) {
        error[0] = null;
        String value = reader.getValue().trim();
        if ("true".equals(value) || "1".equals(value)) return true;
        if ("false".equals(value) || "0".equals(value)) return false;
        error[0] = new SystemException(StringUtil.concat("'", value, "' is not a valid boolean value"));
        return false;
    }

    /**
     * Keeps an attribute of a foreign namespace on the schema object, as one of its unhandled
     * attributes.
     */
    static void readOtherAttribute(XmlReader reader, XNode target) {
        if (target.pendingAttributes == null) {
            target.pendingAttributes = new GrowableList();
        }
        XmlAttribute attribute = new XmlDocument().createAttribute(reader.getPrefix(), reader.getLocalName(), reader.getNamespaceUri());
        attribute.setValue(reader.getValue());
        target.pendingAttributes.add(attribute);
    }
}
