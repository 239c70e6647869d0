/*
 * A product record with an id, a name and a ChildList of SubscriptionWrapper entries. The list is
 * created with the object and returned by reference, so callers add children through getChildren.
 */
package app.purchase;

public final class Product {
    private long id;
    private String name;
    private ChildList children = new ChildList();

    public final String getName() {
        return this.name;
    }

    public final long getId() {
        return this.id;
    }

    public final ChildList getChildren() {
        return this.children;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
