package xmlschema.model;

import app.collect.ItemList;

/**
 * The listeners of the document's node-removing event: creating the list installs on the document one
 * listener that passes each change on to all of them.
 */
final class TextFactory extends ItemList<BitmapInfo> {
    TextFactory(XmlDocument document) {
        document.nodeRemovedFromParentListener = new PrivateDictBlock(this);
    }
}
