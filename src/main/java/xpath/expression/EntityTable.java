package xpath.expression;

/**
 * The entity declarations of a document type, by name.
 */
final class EntityTable extends NamedPropertyList {

    EntityTable(PdfDocumentContext context) {
        super(context);
    }

    /**
     * Returns null both for an unknown name and for an entry that is not an entity.
     */
    final EntityExpander lookup(String name) {
        Object entity = findValue(name);
        return entity instanceof EntityExpander ? (EntityExpander) entity : null;
    }
}
