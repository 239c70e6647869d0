package lib.engine.core.internal.drawing.svg.shapes;

import app.collections2.HashTable;
import eldelio.Element2;

/**
 * The element the SVG parser builds for a rect. Like the parser's other elements it takes the
 * next child position of its parent.
 */
public class ChunkBase extends Element2 {
    public ChunkBase(String namespaceUri, String tagName, HashTable attributes, Element2 parent) {
        super(tagName, namespaceUri, attributes, parent, parent.children.size());
    }
}
