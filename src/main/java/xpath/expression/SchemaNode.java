package xpath.expression;

/**
 * One entry of an identity constraint: the node its selector matched, at depth startIndex, and one
 * state per field of the constraint.
 */
final class SchemaNode {

    final SchemaNodeTable parent;

    final int startIndex;

    private final IdentityState[] fields;

    SchemaNode(SchemaNodeTable parent, int startIndex, ItemArrayHolder[] constraintFields) {
        this.parent = parent;
        this.startIndex = startIndex;
        fields = new IdentityState[constraintFields.length];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new IdentityState(this, constraintFields[i]);
        }
    }

    /**
     * Whether other holds the same key in every field: typed keys compare through their
     * datatype, others by equality.
     */
    boolean isConflicting(SchemaNode other) {
        if (other == this || fields.length != other.fields.length) {
            return false;
        }
        for (int i = 0; i < fields.length; i++) {
            Object key = fields[i].key;
            Object otherKey = other.fields[i].key;
            DatatypeDef datatype = fields[i].datatype;
            boolean same = datatype != null && otherKey != null && key != null
                ? datatype.compareValues(key, otherKey) == 0
                : key == null ? otherKey == null : key.equals(otherKey);
            if (!same) {
                return false;
            }
        }
        return true;
    }
}
