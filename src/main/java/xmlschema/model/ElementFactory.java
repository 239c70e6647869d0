package xmlschema.model;

import app.collect.ItemList;

/**
 * The listeners of the document's node-inserting event: creating the list installs on the document one
 * listener that passes each change on to all of them.
 */
final class ElementFactory extends ItemList<BitmapInfo> {
    ElementFactory(XmlDocument document) {
        document.nodeChangedListener = new PrivateDictBlock(this);
    }
}
