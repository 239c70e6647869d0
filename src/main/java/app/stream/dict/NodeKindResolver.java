/*
 * Declares a lookup that classifies an XML element as an integer node kind.
 */
package app.stream.dict;

import xmlschema.model.XmlElement;

public interface NodeKindResolver {

	public int getNodeKind(final XmlElement node);
}
