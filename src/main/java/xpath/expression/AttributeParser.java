package xpath.expression;

import app.arrays.dynamic.SystemStrings;
import app.collections2.ObjectList;
import app.exceptions.ArgumentRangeException;
import app.exceptions.FormatException;
import app.exceptions.ManagedException;
import java.util.ArrayList;
import java.util.List;
import xmlschema.model.QName;
import xmlschema.model.XmlChars;

/**
 * Helpers the schema readers share: attribute values read as qualified names, booleans and
 * lists, name and URI checks, and the keeping of attributes the reading object does not know.
 * Several names stand for the same step, as the readers call them.
 */
final class AttributeParser {

    private AttributeParser() {
    }

    /**
     * The value of the attribute the reader stands on, as a qualified name.
     */
    static QName readQName(XmlReader reader, ManagedException[] error) {
        String[] parts = resolve(reader, reader.getValue(), error);
        return parts == null ? QName.EMPTY : new QName(parts[0], parts[1]);
    }

    /**
     * text as a qualified name, its prefix resolved where the reader stands.
     */
    static QualifiedName parseMember(XmlReader reader, String text, ManagedException[] error) {
        String[] parts = resolve(reader, text, error);
        return parts == null ? QualifiedName.UNKNOWN : new QualifiedName(parts[0], parts[1]);
    }

    /**
     * The local name and the namespace of a qualified name, or null with error[0] set when the
     * text is no qualified name or its prefix is not bound. Without a prefix the default namespace
     * applies.
     */
    private static String[] resolve(XmlReader reader, String text, ManagedException[] error) {
        error[0] = null;
        int colon = text == null ? -1 : text.indexOf(':');
        String prefix = colon < 0 ? SystemStrings.EMPTY : text.substring(0, colon);
        String local = colon < 0 ? text : text.substring(colon + 1);
        if (local == null || !XmlChars.isNCName(local) || (colon >= 0 && !XmlChars.isNCName(prefix))) {
            error[0] = new ArgumentRangeException(SystemStrings.concatAll(text,
                    " is an invalid QName. Either name or namespace is not a NCName"));
            return null;
        }
        String ns = reader.lookupNamespace(prefix);
        if (ns == null) {
            if (colon >= 0) {
                error[0] = new ArgumentRangeException(SystemStrings.concatAll("Namespace Prefix '", prefix,
                        "could not be resolved"));
                return null;
            }
            ns = SystemStrings.EMPTY;
        }
        return new String[] {local, ns};
    }

    /**
     * The value of the attribute the reader stands on as an XML boolean: true, false, 1 or 0,
     * surrounding white space allowed. Any other value gives false with error[0] set.
     */
    static boolean readBoolean(XmlReader reader, ManagedException[] error) {
        error[0] = null;
        String value = reader.getValue() == null ? SystemStrings.EMPTY : reader.getValue().trim();
        if ("true".equals(value) || "1".equals(value)) {
            return true;
        }
        if (!"false".equals(value) && !"0".equals(value)) {
            error[0] = new FormatException(SystemStrings.concatAll("Invalid boolean value: ", value));
        }
        return false;
    }

    static boolean parseFixed(XmlReader reader, ManagedException[] error) {
        return readBoolean(reader, error);
    }

    /**
     * The items of a white-space separated list; an empty list gives no items.
     */
    static String[] splitList(String list) {
        List<String> items = new ArrayList<String>();
        if (list != null) {
            int start = -1;
            for (int i = 0; i <= list.length(); i++) {
                boolean space = i == list.length() || XmlChars.isWhitespace(list.charAt(i));
                if (space && start >= 0) {
                    items.add(list.substring(start, i));
                    start = -1;
                } else if (!space && start < 0) {
                    start = i;
                }
            }
        }
        return items.toArray(new String[items.size()]);
    }

    static String[] parseList(String list) {
        return splitList(list);
    }

    /**
     * A namespace URI may be anything except the special values that start with ##.
     */
    static boolean isValidUri(String uri) {
        return !uri.startsWith("##");
    }

    static boolean isNCName(String name) {
        return XmlChars.isNCName(name);
    }

    /**
     * Keeps the attribute the reader stands on among the unknown attributes of owner.
     */
    static void readUnhandledAttribute(XmlReader reader, ErrorReporter owner) {
        AttributeNode attribute = new FontMetricsWriter().createAttribute(reader.getName());
        attribute.setValue(reader.getValue());
        if (owner.pendingList == null) {
            owner.pendingList = new ObjectList<AttributeNode>();
        }
        owner.pendingList.add(attribute);
    }

    static void parse(XmlReader reader, ErrorReporter owner) {
        readUnhandledAttribute(reader, owner);
    }

    static void parseAttribute(XmlReader reader, ErrorReporter owner) {
        readUnhandledAttribute(reader, owner);
    }

    static void parseUnhandledAttribute(XmlReader reader, ErrorReporter owner) {
        readUnhandledAttribute(reader, owner);
    }

    /**
     * A reference was read through readQName, which reports a value that is no qualified name
     * while reading, so nothing is left to check here.
     */
    static void validateReference() {
    }

    /**
     * Records owner under its id attribute in ids. An id that is no NCName, or one already used
     * in the schema, is reported on owner; an absent id is not recorded.
     */
    static void compileUnhandledAttributes(String id, ErrorReporter owner, java.util.Map<String, ErrorReporter> ids, ChildrenNode handler) {
        if (id == null) {
            return;
        }
        if (!isNCName(id)) {
            owner.reportError(handler, SystemStrings.concat(id, " is not a valid id attribute"));
        } else if (ids.containsKey(id)) {
            owner.reportError(handler, SystemStrings.concat("Duplicate id attribute ", id));
        } else {
            ids.put(id, owner);
        }
    }

    static void applyAttributes(String id, ErrorReporter owner, java.util.Map<String, ErrorReporter> ids, ChildrenNode handler) {
        compileUnhandledAttributes(id, owner, ids, handler);
    }

    static void finishValidation(String id, ErrorReporter owner, java.util.Map<String, ErrorReporter> ids, ChildrenNode handler) {
        compileUnhandledAttributes(id, owner, ids, handler);
    }

    static void createAttributeOverridden(String id, ErrorReporter owner, java.util.Map<String, ErrorReporter> ids, ChildrenNode handler) {
        compileUnhandledAttributes(id, owner, ids, handler);
    }
}
