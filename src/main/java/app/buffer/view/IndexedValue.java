package app.buffer.view;

import flags.Marker;

/**
 * Abstract holder exposing an object value and an integer rank, carrying the Marker annotation.
 */
@Marker
public abstract class IndexedValue {
    public abstract Object getValue();

    public abstract int getRank();
}
