package xpath.expression;

import java.util.ArrayList;
import java.util.List;

/**
 * The attribute list a document type declares for one element: its attribute definitions in
 * declaration order.
 */
final class ModelGroup extends NamedSchemaComponent {

    private final List<ModelGroupItem> items = new ArrayList<ModelGroupItem>();

    ModelGroup() {
    }

    final List<ModelGroupItem> getItems() {
        return items;
    }

    /**
     * The definition of the attribute of that name, or null when there is none.
     */
    final ModelGroupItem findItem(String name) {
        for (ModelGroupItem item : items) {
            if (item.getName() != null && item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    final void add(ModelGroupItem item) {
        items.add(item);
    }
}
