/*
 * Task that passes each dispatched event to BlockCipherCore.onEvent, together with the owner
 * stored at construction.
 */
package app.net.session;

import flags.Pending;
import flags.TaskBase;

final class OwnerEventForwarderC extends TaskBase {
    private BlockCipherCore owner;

    OwnerEventForwarderC(BlockCipherCore owner) {
        this.owner = owner;
    }

    @Override
    public final void dispatch(Pending event) {
        BlockCipherCore.onEvent(this.owner, event);
    }
}
