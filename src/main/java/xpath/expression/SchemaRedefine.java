/*
 * Builds a schema redefine object from an XmlReader positioned on an element. read checks that the
 * element is redefine in the XML Schema namespace, then copies the source position and attributes.
 * It then reads child elements up to the end tag, collecting annotations, simple and complex
 * types, groups and attribute groups in items. setParent later walks that same list to link each
 * child back to this redefine.
 */
package xpath.expression;

import app.arrays.dynamic.SystemStrings;

public class SchemaRedefine extends SchemaExternal 
{
	
	private SchemaObjectTable redefinedTypes = new SchemaObjectTable();
	
	static SchemaRedefine read(final XmlReader reader, final ChildrenNode parent) 
	{
		final SchemaRedefine schemaRedefine = new SchemaRedefine();
		reader.moveToElement();
		// Any other element is reported and skipped as a whole, and null is returned, so callers
		// must handle null.
		if (!"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()) || !"redefine".equals(reader.getLocalName())) {
			ErrorReporter.report(parent, SystemStrings.concatAll("Should not happen :1: XmlSchemaRedefine.Read, name=", reader.getName()), null);
			reader.skip();
			return null;
		}
		schemaRedefine.setLineNumber(reader.getLineNumber());
		schemaRedefine.setLinePosition(reader.getLinePosition());
		schemaRedefine.setSourceUri(reader.getSourceUri());
		while (reader.moveToNextAttribute()) {
			if ("id".equals(reader.getName())) {
				schemaRedefine.setId(reader.getValue());
			}
			else if ("schemaLocation".equals(reader.getName())) {
				schemaRedefine.setSchemaLocation(reader.getValue());
			}
			else if (("".equals(reader.getNamespaceUri()) && !"xmlns".equals(reader.getName())) || "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())) {
				ErrorReporter.report(parent, SystemStrings.concatAll(reader.getName(), " is not a valid attribute for redefine"), null);
			}
			else {
				AttributeParser.readUnhandledAttribute(reader, schemaRedefine);
			}
		}
		// Returns from the attribute list to the element so isEmptyElement describes the element
		// itself; an empty element yields a redefine with no items.
		reader.moveToElement();
		if (reader.isEmptyElement()) {
			return schemaRedefine;
		}
		while (reader.readNextElement()) {
			// 15 is the end-element node type
			if (reader.getNodeType() == 15) {
				// The end tag stops the loop even when its name is not redefine, after that
				// mismatch is reported.
				if (!"redefine".equals(reader.getLocalName())) {
					ErrorReporter.report(parent, SystemStrings.concatAll("Should not happen :2: XmlSchemaRedefine.Read, name=", reader.getName()), null);
				}
				break;
			}
			ErrorReporter obj;
			if ("annotation".equals(reader.getLocalName())) {
				obj = SchemaAnnotation.read(reader, parent);
				// A child reader returns null when it cannot build an object, and such children
				// are left out of items.
				if (obj == null) {
					continue;
				}
			}
			else if ("simpleType".equals(reader.getLocalName())) {
				obj = SimpleType.read(reader, parent);
				if (obj == null) {
					continue;
				}
			}
			else if ("complexType".equals(reader.getLocalName())) {
				obj = ComplexType.read(reader, parent);
				if (obj == null) {
					continue;
				}
			}
			else if ("group".equals(reader.getLocalName())) {
				obj = SchemaGroup.read(reader, parent);
				if (obj == null) {
					continue;
				}
			}
			else {
				// Elements outside the five accepted kinds are skipped without being reported.
				if (!"attributeGroup".equals(reader.getLocalName())) {
					reader.skipUnknownElement();
					continue;
				}
				obj = AttributeGroup.read(reader, parent);
				if (obj == null) {
					continue;
				}
			}
			schemaRedefine.items.add(obj);
		}
		return schemaRedefine;
	}

	/**
	 * Returns the field itself, so callers see and change the list that read fills and setParent
	 * walks.
	 */
	public ParticleList getItems() 
	{
		return items;
	}
	
	@Override
	final void setParent(final ErrorReporter parent) 
	{
		super.setParent(parent);
		// The base setParent runs first, then each child is attached with this redefine as its
		// parent.
		for (final ErrorReporter elem : this.getItems()) {
			elem.setParent(this);
			elem.baseUri = true;
			elem.nameTable = true;
		}
	}

	private SchemaObjectTable redefinedGroups = new SchemaObjectTable();

	private ParticleList items = new ParticleList(this);
	
	private SchemaObjectTable annotations = new SchemaObjectTable();
}
