/*
 * Parses a minLength schema facet from an XmlReader positioned on its element, reporting problems
 * through ErrorReporter instead of throwing. Attributes are read first: id, fixed and value are
 * mapped onto the facet, and foreign attributes go to AttributeParser. Child nodes are then walked
 * until the closing node, and the first annotation found becomes the facet's locator.
 */
package xpath.expression;

import app.arrays.dynamic.SystemStrings;
import app.exceptions.ManagedException;

public class MinLengthFacet extends FacetBase {
    static MinLengthFacet read(final XmlReader xmlReader, final ChildrenNode eventHandler) {
        final MinLengthFacet minLengthFacet = new MinLengthFacet();
        // Returns from any attribute to the element itself, so the namespace and name checks see
        // the element.
        xmlReader.moveToElement();
        if (!"http://www.w3.org/2001/XMLSchema".equals(xmlReader.getNamespace()) || !"minLength".equals(xmlReader.getLocalName())) {
            ErrorReporter.report(eventHandler, SystemStrings.concatAll("Should not happen :1: XmlSchemaMinLengthFacet.Read, name=", xmlReader.getName()), null);
            xmlReader.skipElement();
            return null;
        }
        minLengthFacet.setLineNumber(xmlReader.getLineNumber());
        minLengthFacet.setLinePosition(xmlReader.getLinePosition());
        minLengthFacet.setSourceUri(xmlReader.getSourceUri());
        while (xmlReader.moveToNextAttribute()) {
            if ("id".equals(xmlReader.getName())) {
                minLengthFacet.setName(xmlReader.getValue());
            } else if ("fixed".equals(xmlReader.getName())) {
                // This one-element holder is filled by parseFixed with its error, if any; the
                // facet is still set from the parsed result.
                final ManagedException[] fixedError = { null };
                minLengthFacet.setEnabled(AttributeParser.parseFixed(xmlReader, fixedError));
                if (fixedError[0] != null) {
                    ErrorReporter.report(eventHandler, SystemStrings.concatAll(xmlReader.getValue(), " is not a valid value for fixed attribute"), fixedError[0]);
                }
            } else if ("value".equals(xmlReader.getName())) {
                minLengthFacet.setItemName(xmlReader.getValue());
            } else if ("".equals(xmlReader.getNamespace()) && !"xmlns".equals(xmlReader.getName()) || "http://www.w3.org/2001/XMLSchema".equals(xmlReader.getNamespace())) {
                ErrorReporter.report(eventHandler, SystemStrings.concatAll(xmlReader.getName(), " is not a valid attribute for ", "minLength"), null);
            } else {
                AttributeParser.parseAttribute(xmlReader, minLengthFacet);
            }
        }
        // Moves back from the last attribute so that isEmptyElement and child iteration start at
        // the element.
        xmlReader.moveToElement();
        if (xmlReader.isEmptyElement()) {
            return minLengthFacet;
        }
        // Only a single leading annotation is accepted; everything else is skipped
        int state = 1;
        while (xmlReader.moveToNextChild()) {
            // Node type 15 ends the walk. A matching name returns normally; any other name is
            // reported first.
            if (xmlReader.getNodeType() == 15) {
                if ("minLength".equals(xmlReader.getLocalName())) {
                    return minLengthFacet;
                }
                ErrorReporter.report(eventHandler, SystemStrings.concatAll("Should not happen :2: XmlSchemaMinLengthFacet.Read, name=", xmlReader.getName()), null);
                return minLengthFacet;
            } else {
                // state changes only on an annotation, so the first annotation is read even after
                // skipped nodes, and any later one is skipped.
                if (state <= 1 && "annotation".equals(xmlReader.getLocalName())) {
                    state = 2;
                    final SchemaAnnotation xAnnotation = SchemaAnnotation.read(xmlReader, eventHandler);
                    if (xAnnotation != null) {
                        minLengthFacet.setLocator(xAnnotation);
                    }
                } else {
                    xmlReader.skipNode();
                }
            }
        }
        return minLengthFacet;
    }

    @Override
    final int getDepth() {
        return 2;
    }
}
