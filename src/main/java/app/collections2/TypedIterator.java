/*
 * An Iterator whose hasNext and next are redeclared with the element type T.
 */
package app.collections2;

import java.util.Iterator;

public interface TypedIterator<T> extends Iterator<T> {
    @Override
    boolean hasNext();

    @Override
    T next();
}
