package app.collect;

import app.array.ValueSource;

/**
 * Declares no members of its own beyond ValueSource.
 */
public abstract class ItemSet<T> extends ValueSource<T>
{ 
}
