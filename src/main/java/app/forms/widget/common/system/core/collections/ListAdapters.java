package app.forms.widget.common.system.core.collections;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * List views used where operators or lines are collected in order.
 */
public final class ListAdapters {

    private ListAdapters() {
    }

    /**
     * A list over a backing list: every change is made in the backing list, so a wrapped list
     * sees the additions made through the wrapper.
     */
    public static final class ListWrapper<T> extends AbstractList<T> {

        private final List<T> items;

        public ListWrapper() {
            this(new ArrayList<T>());
        }

        private ListWrapper(List<T> items) {
            this.items = items;
        }

        public static <T> ListWrapper<T> wrap(List<T> items) {
            return new ListWrapper<T>(items);
        }

        @Override
        public T get(int index) {
            return this.items.get(index);
        }

        @Override
        public int size() {
            return this.items.size();
        }

        /** Appends the item at the end. */
        public void add3(T item) {
            this.items.add(item);
        }

        /** Inserts the item at the 0-based index, moving the later items up by one. */
        public void insertAt(int index, T item) {
            this.items.add(index, item);
        }
    }
}
