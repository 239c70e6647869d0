package app.model3;

import java.util.ArrayList;
import java.util.List;

/**
 * Objects registered while a frame is read, numbered from 1 in the order they were added.
 */
public class ObjectRegistry {

    private final List<Object> entries = new ArrayList<>();

    public final void add(Object value) {
        entries.add(value);
    }

    // Like IndexedSlots, indices are 1-based; an index with no entry gives null.
    public final Object lookup(int index) {
        if (index <= 0 || index > entries.size())
            return null;
        return entries.get(index - 1);
    }
}
