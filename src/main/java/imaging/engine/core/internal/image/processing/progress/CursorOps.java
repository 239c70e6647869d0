/*
 * Null-tolerant helpers on a holder's progress reporter. advance adds delta to the reporter's
 * total, while seek passes delta to the reporter's own advance method. Both return false when the
 * holder or its reporter is null.
 */
package imaging.engine.core.internal.image.processing.progress;

public class CursorOps {

    public static boolean advance(HandleHolder holder, int delta) {
        if (holder != null && holder.getHandle() != null) {
            // Reads then writes the total. For example, a total of 10 with delta 5 becomes 15, and
            // a negative delta lowers it.
            holder.getHandle().setTotal(holder.getHandle().getTotal() + delta);
            return true;
        }
        return false;
    }

    public static boolean seek(HandleHolder holder, int delta) {
        if (holder != null && holder.getHandle() != null) {
            return holder.getHandle().advance(delta);
        }
        return false;
    }
}
