package xmlschema.model;

import app.collect.ItemList;

/**
 * The listeners of the document's node-inserted event: creating the list installs on the document one
 * listener that passes each change on to all of them.
 */
final class AttributeFactory extends ItemList<BitmapInfo> {
    AttributeFactory(XmlDocument document) {
        document.nodeInsertedListener = new PrivateDictBlock(this);
    }
}
