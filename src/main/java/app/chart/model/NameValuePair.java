package app.chart.model;

/**
 * This class defines a name / value pair.
 */
public class NameValuePair {
    private String value;
    private String name;

    /**
     * Package-private, so only code in app.chart.model creates pairs; afterwards the name is fixed
     * and only the value can change.
     */
    NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Gets the value.
     */
    public String getValue() {
        return value;
    }

    /**
     * Gets the name.
     */
    public String getName() {
        return name;
    }

    public void setValue(final String value) {
        this.value = value;
    }

}
