/*
 * Task that passes each dispatched event to BlockContext.onEvent, together with the owner stored
 * at construction.
 */
package app.net.session;

import flags.Pending;
import flags.TaskBase;

final class OwnerEventForwarderA extends TaskBase {
    private BlockContext owner;

    OwnerEventForwarderA(BlockContext owner) {
        this.owner = owner;
    }

    @Override
    public final void dispatch(Pending event) {
        BlockContext.onEvent(this.owner, event);
    }
}
