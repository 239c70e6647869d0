package app.forms.widget.common.base.array;

import app.collections.dictionary.KeyValuePair;
import app.forms.widget.XmpValue;

/**
 * The text of a qualifier's value.
 */
public final class StringConverter {

    private final XmpValue value;

    private StringConverter(XmpValue value) {
        this.value = value;
    }

    /**
     * Wraps the value of a qualifier pair.
     */
    public static StringConverter getStringValue(KeyValuePair<String, XmpValue> pair) {
        return new StringConverter(pair.getValue());
    }

    /**
     * The value as text, as XmpValue formats it; null for no value.
     */
    public String asString() {
        return value == null ? null : value.toString();
    }
}
