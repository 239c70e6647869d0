package xmlschema.model;

/**
 * One entry of an identity constraint: the node its selector matched, at depth index, and the
 * states of its fields.
 */
final class Walker {

    /** The table the entry belongs to. */
    final WalkerTable context;

    /** The depth of the node the selector matched. */
    final int index;

    /** One state per field of the constraint. */
    final StepList fields = new StepList();

    Walker(WalkerTable context, int index) {
        this.context = context;
        this.index = index;
    }

    /**
     * Whether other holds the same value in every field, so that this entry may not join the
     * table beside it.
     */
    boolean isBlocked(Walker other) {
        if (fields.size() != other.fields.size()) {
            return false;
        }
        for (int i = 0; i < fields.size(); i++) {
            Object value = fields.stepAt(i).value;
            Object otherValue = other.fields.stepAt(i).value;
            if (value == null ? otherValue != null : !value.equals(otherValue)) {
                return false;
            }
        }
        return true;
    }
}
