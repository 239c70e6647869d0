package app.threading;

import app.array.ItemPredicate;

import java.util.concurrent.Future;

final class CompletedFuturePredicate
                                extends ItemPredicate<Future<?>> {

    CompletedFuturePredicate (DrainTask task) {
    }

    /**
     * Cancelled and failed futures count as done too, so DrainTask removes them.
     */
    @Override
    public final boolean matches (Object o) {
        Future<?> f = (Future<?>) o;
        return f.isDone();
    }
}
