/*
 * Declares two operations: building an XML element, and testing whether a given element fits.
 */
package app.stream.dict;

import xmlschema.model.XmlElement;

interface NodeMatcher {

    XmlElement buildNode();

    boolean matches(XmlElement node);

}
