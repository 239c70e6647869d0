/*
 * Wraps a Traversable and owns a list of pending Disposable2 resources. The first cursor taken
 * while that list is nonempty gets a copy of it inside a DisposingIterator. That iterator disposes
 * those resources and the source cursor when it is itself disposed. The holder is then cleared, so
 * later cursors come straight from the source. Resources still pending at finalization are
 * disposed there, and map chains a lazy conversion of each element.
 */
package app.sequence;

import app.arrays.dynamic.Disposable2;
import app.functions.Function1;
import app.mapping.Cursor2;
import app.mapping.Traversable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 持有一个源序列和一个待释放资源列表，在终结时释放这些资源。
 */
public final class ResourceSequence<T> implements Traversable<T> {

    private Traversable<T> source;
    private Class elementType;
    private ResourceHolder resourceHolder;

    public ResourceSequence(Class<T> elementType, Traversable<T> source) {
        this.resourceHolder = new ResourceHolder();
        this.elementType = elementType;
        this.source = source;
    }

    @Override
    protected final void finalize() {
        // Disposes only the resources that no cursor has taken over. The list is cleared
        // afterwards so that a repeated call does not dispose them again.
        for (Disposable2 d : resourceHolder.disposables) {
            d.dispose();
        }
        resourceHolder.disposables.clear();
    }

    /**
     * Takes a cursor from the source at once, inside MappingIterator, and returns a sequence with
     * a new, empty holder, so resources pending here are not carried over. The element type passed
     * on is this sequence's, not the type of TTo.
     */
    public final <TTo> ResourceSequence<TTo> map(Function1<T, TTo> fn) {
        Traversable<TTo> mapped = new MappingIterator<T, TTo>(source, fn);
        return new ResourceSequence<TTo>(elementType, mapped);
    }

    @Override
    public final Cursor2<T> cursor() {
        // Ownership moves to the DisposingIterator, which copies the list before it is cleared
        // here. Without the clear, both that iterator and finalize would dispose the same
        // resources.
        if (!resourceHolder.disposables.isEmpty()) {
            DisposingIterator<T> disposingIter = new DisposingIterator<T>(source, resourceHolder.disposables);
            resourceHolder.disposables.clear();
            return disposingIter;
        }
        return source.cursor();
    }

    @Override
    public final Cursor2<T> iterator() {
        return cursor();
    }

    /**
     * 映射迭代器：对源序列的每个元素应用函数转换。
     */
    static final class MappingIterator<T, TTo> implements Traversable<TTo>, Cursor2<TTo> {

        private final Cursor2<T> sourceIterator;
        private final Function1<T, TTo> mapper;

        /**
         * A single cursor is fetched here, so the mapped sequence can be walked only once, and
         * each cursor() call returns this same object.
         */
        MappingIterator(Traversable<T> source, Function1<T, TTo> mapper) {
            this.mapper = mapper;
            this.sourceIterator = source.cursor();
        }

        @Override
        public final void dispose() {
            sourceIterator.dispose();
        }

        @Override
        public final boolean hasNext() {
            return sourceIterator.hasNext();
        }

        @Override
        public final TTo next() {
            T next = sourceIterator.next();
            return (TTo) mapper.apply(next);
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public final Cursor2<TTo> cursor() {
            return this;
        }

        @Override
        public final Cursor2<TTo> iterator() {
            return cursor();
        }
    }

    /**
     * 释放迭代器：释放时一并释放关联资源和源迭代器。
     */
    static final class DisposingIterator<T> extends lib.common.geometry.Disposable2 implements Cursor2<T> {

        private final Cursor2<T> source;
        private final List<Disposable2> disposables;

        DisposingIterator(Traversable<T> source, List<Disposable2> disposables) {
            this.source = source.cursor();
            this.disposables = new ArrayList<Disposable2>();
            this.disposables.addAll(disposables);
        }

        @Override
        protected final void onDispose() {
            // Disposes the owned resources first, then the source cursor, then runs the base
            // class's own dispose work.
            for (Disposable2 d : disposables) {
                d.dispose();
            }
            source.dispose();
            super.onDispose();
        }

        @Override
        public final boolean hasNext() {
            return source.hasNext();
        }

        @Override
        public final T next() {
            return source.next();
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
