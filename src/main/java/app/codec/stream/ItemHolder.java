/*
 * Holds one Chunk array, stored and returned as the same reference.
 */
package app.codec.stream;

public class ItemHolder {
    private Chunk[] items;

    public void setItems(Chunk[] items) {
        this.items = items;
    }

    public Chunk[] getItems() {
        return items;
    }
}
