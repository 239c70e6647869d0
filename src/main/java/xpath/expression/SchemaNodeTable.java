package xpath.expression;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one identity constraint whose fields are all found.
 */
final class SchemaNodeTable {

    private final ErrorReporter schemaItem;

    final List<SchemaNode> children = new ArrayList<SchemaNode>();

    SchemaNodeTable(ErrorReporter schemaItem) {
        this.schemaItem = schemaItem;
    }

    /**
     * The identity constraint the entries belong to.
     */
    ErrorReporter getSchemaItem() {
        return schemaItem;
    }
}
