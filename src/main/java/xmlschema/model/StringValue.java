package xmlschema.model;

/**
 * A value a datatype parses to its normalized text. Two values are equal when their texts are.
 */
final class StringValue {
    private final String value;

    StringValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StringValue && value.equals(((StringValue) other).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
