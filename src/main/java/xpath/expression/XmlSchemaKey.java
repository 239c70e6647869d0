package xpath.expression;

import app.arrays.dynamic.SystemStrings;

/**
 * Identity constraint read from a {@code key} element of the XML Schema namespace.
 *
 * <p>
 * The element may contain an optional annotation, then a selector, then field declarations.
 * </p>
 */
public class XmlSchemaKey extends IdentityConstraintBase {

	/**
	 * Reads a key element from the supplied XML reader.
	 *
	 * @param xmlReader XML reader
	 * @param parent handler receiving reported errors
	 * @return the parsed key, or {@code null} when the reader is not on a key element
	 */
	static XmlSchemaKey read(XmlReader xmlReader, ChildrenNode parent) {
		XmlSchemaKey xmlSchemaKey = new XmlSchemaKey();
		xmlReader.moveToElement();
		// The check needs both the XML Schema namespace and the local name "key"; anything else is
		// reported and skipped, so the caller gets null.
		if (!"http://www.w3.org/2001/XMLSchema".equals(xmlReader.getNamespaceUri())
			|| !"key".equals(xmlReader.getLocalName())) {
			ErrorReporter.report(parent, SystemStrings.concatAll("Should not happen :1: XmlSchemaKey.Read, name=", xmlReader.getName()), null);
			xmlReader.skip();
			return null;
		}

		xmlSchemaKey.setLineNumber(xmlReader.getLineNumber());
		xmlSchemaKey.setLinePosition(xmlReader.getLinePosition());
		xmlSchemaKey.setSourceUri(xmlReader.getBaseUri());
		// Known attributes set fields. Unqualified attributes other than xmlns, or any in the
		// schema namespace, are errors. Attributes in other namespaces are kept as unhandled
		// attributes.
		while (xmlReader.moveToNextAttribute()) {
			if ("id".equals(xmlReader.getName())) {
				xmlSchemaKey.setId(xmlReader.getValue());
			}
			else if ("name".equals(xmlReader.getName())) {
				xmlSchemaKey.setName(xmlReader.getValue());
			}
			else if (("".equals(xmlReader.getNamespaceUri())
					&& !"xmlns".equals(xmlReader.getName()))
				|| "http://www.w3.org/2001/XMLSchema".equals(xmlReader.getNamespaceUri())) {
				ErrorReporter.report(parent, SystemStrings.concatAll(xmlReader.getName(), " is not a valid attribute for key"), null);
			}
			else {
				AttributeParser.parseUnhandledAttribute(xmlReader, xmlSchemaKey);
			}
		}

		// Returns from the attribute list to the element, so the empty-element test and child
		// reading start from the element.
		xmlReader.moveToElement();
		// A self-closing key has no children, so it is returned without a selector or fields.
		if (xmlReader.isEmptyElement()) {
			return xmlSchemaKey;
		}

		// Content-order state: 1 before anything, 2 after an annotation, 3 once a selector or
		// field has been seen. An annotation is accepted only first, and a selector only before
		// any field.
		int num = 1;
		while (xmlReader.read()) {
			// node type 15 marks the end of an element
			if (xmlReader.getNodeType() != 15) {
				if (num <= 1
					&& "annotation".equals(xmlReader.getLocalName())) {
					num = 2;
					SchemaAnnotation obj = SchemaAnnotation.read(xmlReader, parent);
					if (obj != null) {
						xmlSchemaKey.setAnnotation(obj);
					}
				}
				else if (num <= 2
					&& "selector".equals(xmlReader.getLocalName())) {
					num = 3;
					PaintStage xmlSchemaXPath = PaintStage.read(xmlReader, parent, "selector");
					if (xmlSchemaXPath != null) {
						xmlSchemaKey.setSelector(xmlSchemaXPath);
					}
				}
				else {
					if (num > 3
						|| !"field".equals(xmlReader.getLocalName())) {
						xmlReader.skipInvalidElement();
						continue;
					}
					num = 3;
					// A field before any selector is reported but still read and added, so parsing
					// carries on.
					if (xmlSchemaKey.getSelector() == null) {
						ErrorReporter.report(parent, "selector must be defined before field declarations", null);
					}

					PaintStage xmlSchemaXPath = PaintStage.read(xmlReader, parent, "field");
					if (xmlSchemaXPath != null) {
						xmlSchemaKey.getFields().add(xmlSchemaXPath);
					}
				}
			}
			else {
				if (!"key".equals(xmlReader.getLocalName())) {
					ErrorReporter.report(parent, SystemStrings.concatAll("Should not happen :2: XmlSchemaKey.Read, name=", xmlReader.getName()), null);
				}

				return xmlSchemaKey;
			}
		}

		// Reached only when input ends before the closing tag; whatever was parsed so far is
		// returned.
		return xmlSchemaKey;
	}

	@Override
	final int checkType(ChildrenNode handler, SchemaContext2 schema) {
		return super.checkType(handler, schema);
	}
}
