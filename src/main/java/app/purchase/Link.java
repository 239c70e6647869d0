/*
 * An id and label pair held in a Subscription's LinkList, with a plain getter and setter for each
 * field.
 */
package app.purchase;

public final class Link {
    private long id;
    private String label;

    public final void setId(long id) {
        this.id = id;
    }

    public final long getId() {
        return this.id;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }
}
