/*
 * A data record for a subscription item: an id, a total, a type, a name, a description, an active
 * flag and a ByteAccumulator of details created with the item. Type, name and description have no
 * setters in this class.
 */
package app.purchase;

import app.runtime.system.ByteAccumulator;

public final class Item {
    private long id;
    private long total;
    private String type;
    private String name;
    private String description;
    private ByteAccumulator details = new ByteAccumulator();
    private boolean active;

    public final long getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void copyTo(ByteAccumulator destination) {
        destination.copyInto(this.details);
    }

    /**
     * Returns the item's own accumulator, not a copy, so changes made through it affect this item.
     */
    public final ByteAccumulator getDetails() {
        return this.details;
    }

    public final long getTotal() {
        return this.total;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getType() {
        return this.type;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setTotal(long total) {
        this.total = total;
    }
}
