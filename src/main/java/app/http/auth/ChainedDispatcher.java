package app.http.auth;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;

/**
 * 把调用依次转发给队列中每个访问者
 */
final class ChainedDispatcher extends AbstractVisitor {

    /**
     * 监听器
     */
    private ConnectionQueue listeners;

    /**
     * 构造分配器
     * @param events 监听器
     */
    ChainedDispatcher(final ConnectionQueue events) {
        listeners = events;
    }

    /**
     * 把调用转发给所有监听器
     *
     * @param sender  事件源
     * @param args    事件参数
     */
    @Override
    public final void visit(final Object sender, final Sentinel2 args) {
        // Listeners run one after another; an exception from one stops the rest, and every item
        // must be an AbstractVisitor.
        for (Object x : listeners.items) {
            ((AbstractVisitor) x).visit(sender, args);
        }
    }
}
