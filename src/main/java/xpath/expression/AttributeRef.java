package xpath.expression;

/**
 * A notation a document type declares: its name, prefix, public id and system id.
 */
final class AttributeRef extends NamedSchemaComponent {

    private final String prefix;

    private final String publicId;

    private final String systemId;

    AttributeRef(String name, String prefix, String publicId, String systemId) {
        setName(name);
        this.prefix = prefix;
        this.publicId = publicId;
        this.systemId = systemId;
    }

    /**
     * The prefix of the notation name.
     */
    final String getNamespace() {
        return prefix;
    }

    /**
     * The public id.
     */
    final String getDefaultValue() {
        return publicId;
    }

    /**
     * The system id.
     */
    final String getUse() {
        return systemId;
    }
}
