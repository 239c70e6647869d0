/*
 * Provides factory methods that wrap a Traversable, or a counting range, in a ResourceSequence
 * whose resource list starts empty.
 */
package app.sequence;

import app.mapping.Cursor2;
import app.mapping.Traversable;

import java.util.Iterator;

/**
 * 资源安全序列工厂类。
 */
public final class Sequences {

    public static ResourceSequence<Integer> range(int start, int count) {
        return new ResourceSequence<Integer>(Integer.class,
            new RangeIterator(start, count));
    }

    public static <T> ResourceSequence<T> of(Class elementType, Traversable<T> iterable) {
        return new ResourceSequence<T>(elementType, iterable);
    }

    static final class RangeIterator implements Traversable<Integer>, Cursor2<Integer> {
        private final int start;
        private final int count;
        private int current;

        RangeIterator(int start, int count) {
            this.start = start;
            this.count = count;
            reset();
        }

        /**
         * Sets current one below start so that the first hasNext lands on start. Since cursor()
         * returns this, reset is the only way to walk the range again.
         */
        public final void reset() {
            current = start - 1;
        }

        @Override
        public final boolean hasNext() {
            // hasNext does the advancing and next only reads current, so each hasNext call uses up
            // one value. Example: range(5, 3) starts at 4, moves to 5, 6 and 7, and then returns
            // false because 7 is not below 7.
            if (current < start + count - 1) {
                current++;
                return true;
            }
            return false;
        }

        @Override
        public final Integer next() {
            return current;
        }

        @Override
        public final void dispose() {
        }

        @Override
        public final Cursor2<Integer> cursor() {
            return this;
        }

        @Override
        public final Cursor2<Integer> iterator() {
            return cursor();
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
