package xpath.expression;

import app.arrays.dynamic.SystemStrings;

/**
 * The selector or field element of an identity constraint, with the path of its xpath attribute.
 */
public class PaintStage extends ElementDeclarationHandler {
	private String xpath;

	/** The paths of the xpath attribute, read with the namespaces in scope on the element. */
	private Selector2[] selectors;

	public Selector2[] getSelectors() {
		return selectors;
	}

	public String getXPath() {
		return xpath;
	}

	/**
	 * Reads one selector or field element (name gives which). On any other element it reports
	 * through the handler, skips the element and returns null.
	 */
	static PaintStage read(XmlReader reader, ChildrenNode handler, String name) {
		PaintStage path = new PaintStage();
		reader.moveToElement();
		if (!"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()) || !name.equals(reader.getLocalName())) {
			ErrorReporter.report(handler, SystemStrings.concatAll("Should not happen :1: XmlSchemaXPath.Read, name=", reader.getName()), null);
			reader.skip();
			return null;
		}
		path.setLineNumber(reader.getLineNumber());
		path.setLinePosition(reader.getLinePosition());
		path.setSourceUri(reader.getBaseUri());
		while (reader.moveToNextAttribute()) {
			if ("id".equals(reader.getName())) {
				path.setName(reader.getValue());
			} else if ("xpath".equals(reader.getName())) {
				path.xpath = reader.getValue();
			} else if (("".equals(reader.getNamespaceUri()) && !"xmlns".equals(reader.getName()))
				|| "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())) {
				ErrorReporter.report(handler, SystemStrings.concatAll(reader.getName(), " is not a valid attribute for ", name), null);
			} else {
				AttributeParser.parseUnhandledAttribute(reader, path);
			}
		}
		reader.moveToElement();
		try {
			path.selectors = Selector2.compile(path.xpath, reader, "field".equals(name));
		} catch (IllegalArgumentException e) {
			ErrorReporter.report(handler, e.getMessage(), null);
		}
		if (reader.isEmptyElement()) {
			return path;
		}
		// Only an annotation may come, and only first.
		int state = 1;
		while (reader.readNextElement()) {
			if (reader.getNodeType() == 15) {
				if (!name.equals(reader.getLocalName())) {
					ErrorReporter.report(handler, SystemStrings.concatAll("Should not happen :2: XmlSchemaXPath.Read, name=", reader.getName()), null);
				}
				break;
			}
			if (state <= 1 && "annotation".equals(reader.getLocalName())) {
				state = 2;
				SchemaAnnotation annotation = SchemaAnnotation.read(reader, handler);
				if (annotation != null) {
					path.setLocator(annotation);
				}
				continue;
			}
			reader.skipUnhandled();
		}
		return path;
	}
}
