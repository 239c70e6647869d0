package app.collect;

import app.array.BaseSpan;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemList<T extends BaseSpan>
{
    public final List<T> items;
    
    public ItemList()
    {
        items = new ArrayList<T>();
    }
    
    public boolean isEmpty()
    {
        return items.isEmpty();
    }
    
    /**
     * The cast is unchecked because of erasure, so a wrong subtype only fails later, when an
     * element is read as T.
     */
    @SuppressWarnings("unchecked")
    public void add(BaseSpan item)
    {
        items.add((T) item);
    }
    
    /** Replaces all current items with the given one. */
    @SuppressWarnings("unchecked")
    public void set(BaseSpan item)
    {
        items.clear();
        items.add((T) item);
    }
    
    /**
     * Removes only the first element equal to item; nothing happens if none matches.
     */
    public void remove(BaseSpan item)
    {
        items.remove(item);
    }
    
    /**
     * Registers a listener; the same as add.
     */
    public void addListener(BaseSpan item)
    {
        add(item);
    }
    
    /**
     * Unregisters a listener; the same as remove.
     */
    public void removeListener(BaseSpan item)
    {
        remove(item);
    }
}
