package wmf.header;

import app.codec.field.EmptyField;

/**
 * NullRecord is the record of type 0.
 */
public final class NullRecord extends EmptyField {

    /**
     * Always reports type 0 and adds no data of its own.
     */
    @Override
    public final int getType() {
        return 0;
    }
}
