package xpath.expression;

import java.util.Iterator;

import app.collections2.TypedIterable;
import app.collections2.TypedIterator;

public abstract class NodeList2 implements TypedIterable {

    protected NodeList2() {
        // Dummy constructor
    }

    /**
     * Delegates to itemAt, so subclasses set the valid index range.
     */
    public ConfigEntry item(int index) {
        return this.itemAt(index);
    }

    @Override
    public abstract TypedIterator typedIterator();

    /**
     * An iterator over the nodes, as iterator.
     */
    public Iterator getIterator() {
        return this.iterator();
    }

    public abstract int size3();

    /**
     * The number of nodes in the list, as size3.
     */
    public int getCount() {
        return this.size3();
    }

    /**
     * As getCount.
     */
    public int getLength() {
        return this.getCount();
    }

    public abstract ConfigEntry itemAt(int index);
}
