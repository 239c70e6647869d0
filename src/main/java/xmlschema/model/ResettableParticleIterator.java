/*
 * Wraps a ResettableIterator so that next returns XNode, casting each element; an element that is
 * not an XNode raises ClassCastException. hasNext and reset pass straight through, and remove
 * always throws NotSupportedException.
 */
package xmlschema.model;

import app.array.NotSupportedException;
import app.collections.ResettableIterator;

public class ResettableParticleIterator implements ResettableIterator {

    private ResettableIterator inner;

    ResettableParticleIterator(ResettableIterator i) {
        inner = i;
    }

    @Override
    public XNode next() {
        return (XNode) inner.next();
    }

    @Override
    public boolean hasNext() {
        return inner.hasNext();
    }

    @Override
    public void remove() {
        throw new NotSupportedException();
    }

    @Override
    public void reset() {
        inner.reset();
    }
}
