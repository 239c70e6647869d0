package xpath.expression;

/**
 * The definition of one attribute in an attribute list: its name and its default value, null when
 * it has none.
 */
final class ModelGroupItem extends NamedSchemaComponent {

    private final String defaultValue;

    ModelGroupItem(String name, String defaultValue) {
        setName(name);
        this.defaultValue = defaultValue;
    }

    final String getDefaultValue() {
        return defaultValue;
    }
}
