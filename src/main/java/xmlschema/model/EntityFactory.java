package xmlschema.model;

import app.collect.ItemList;

/**
 * The listeners of the document's node-changing event: creating the list installs on the document one
 * listener that passes each change on to all of them.
 */
final class EntityFactory extends ItemList<BitmapInfo> {
    EntityFactory(XmlDocument document) {
        document.readOnlyChangeListener = new PrivateDictBlock(this);
    }
}
