/*
 * Parses a schema fractionDigits element from an XmlReader into a facet object and sends problems
 * to the handler instead of throwing. read accepts only that element in the XML Schema namespace.
 * It records the element's source position, then walks the attributes: id, fixed and value are
 * stored, and unknown ones are reported or kept. Next it scans the children up to the end tag,
 * keeping one leading annotation and skipping the rest. A wrong element is reported and skipped,
 * and the method returns null for it.
 */
package xpath.expression;

import app.arrays.dynamic.SystemStrings;
import app.exceptions.ManagedException;

public class FractionDigitsFacetReader extends FacetBase {
    static FractionDigitsFacetReader read(XmlReader reader,
                                          ChildrenNode handler) {
        FractionDigitsFacetReader _ret = new FractionDigitsFacetReader();
        // Puts the reader back on the element itself, so the namespace and name checks below read
        // the element and not a leftover attribute.
        reader.moveToElement();
        // A one-slot holder lets readBoolean hand a parse failure back; it is cleared before each
        // use, so an old error is never reported twice.
        ManagedException[] parseError = new ManagedException[1];
        if ("http://www.w3.org/2001/XMLSchema".equals(
                reader.getNamespaceUri()) && "fractionDigits".equals(
                reader.getLocalName())) {
            _ret.setLineNumber(reader.getLineNumber());
            _ret.setLinePosition(reader.getLinePosition());
            _ret.setSourceUri(reader.getBaseUri());
            while (reader.moveToNextAttribute()) {
                if ("id".equals(reader.getName())) {
                    _ret.setName(reader.getValue());
                    continue;
                }
                if ("fixed".equals(reader.getName())) {
                    parseError[0] = null;
                    _ret.setEnabled(
                            AttributeParser.readBoolean(reader, parseError));
                    if (parseError[0] != null) {
                        ErrorReporter.report(
                                handler,
                                SystemStrings.concatAll(reader.getValue(),
                                " is not a valid value for fixed attribute"),
                                parseError[0]);
                    }
                    continue;
                }
                if ("value".equals(reader.getName())) {
                    _ret.setItemName(reader.getValue());
                    continue;
                }
                // Unprefixed attributes other than xmlns, and attributes in the schema namespace,
                // are reported as invalid; attributes in any other namespace are kept through
                // readUnhandledAttribute.
                if ( ("".equals(reader.getNamespaceUri()) &&
                         !"xmlns".equals(reader.getName()))
                    || (
                          "http://www.w3.org/2001/XMLSchema".equals(
                        reader.getNamespaceUri()))) {
                    ErrorReporter.report(
                            handler,
                            SystemStrings.concatAll(reader.getName(),
                            " is not a valid attribute for ",
                            "fractionDigits"), null);
                    continue;
                }
                AttributeParser.readUnhandledAttribute(reader, _ret);
            }
            // The attribute loop leaves the reader on an attribute, so it must return to the
            // element before isEmptyElement is asked.
            reader.moveToElement();
            // An empty element has no end tag, so reading on would consume content that belongs to
            // the caller.
            if (reader.isEmptyElement()) {
                return _ret;
            }
            // Stays 1 until an annotation is read and then becomes 2, so a second or later
            // annotation is skipped like any other child.
            int _flag = 1;
            while (reader.read()) {
                // node type 15 ends the element
                if (reader.getNodeType() != 15) {
                    if (_flag <= 1 && "annotation".equals(reader.getLocalName())) {
                        SchemaAnnotation value = SchemaAnnotation.read(
                                reader, handler);
                        if (value != null) {
                            _ret.setLocator(value);
                        }
                        _flag = 2;
                        continue;
                    }
                    reader.skipElement();
                    continue;
                }
                // An end tag with another name is only reported; the loop still stops there.
                if (!"fractionDigits".equals(reader.getLocalName())) {
                    ErrorReporter.report(
                            handler,
                            SystemStrings.concatAll(
                                    "Should not happen :2: XmlSchemaFractionDigitsFacet.Read, name=",
                                    reader.getName()), null);
                }
                break;
            }
        } else {
            ErrorReporter.report(handler,
                    SystemStrings.concatAll(
                            "Should not happen :1: XmlSchemaFractionDigitsFacet.Read, name=",
                            reader.getName()), null);
            // Skipping the unexpected element lets the caller go on reading from the next sibling.
            reader.skip();
            _ret = null;
        }
        return _ret;
    }

    @Override
    final int getDepth() {
        // Fixed value that does not depend on the parsed content.
        return 2048;
    }
}
