/*
 * Task that passes each dispatched event to BlockCipherCore.onTertiaryEvent, together with the
 * owner stored at construction.
 */
package app.net.session;

import flags.Pending;
import flags.TaskBase;

final class OwnerEventForwarderD extends TaskBase {
    private BlockCipherCore owner;

    OwnerEventForwarderD(BlockCipherCore owner) {
        this.owner = owner;
    }

    @Override
    public final void dispatch(Pending event) {
        BlockCipherCore.onTertiaryEvent(this.owner, event);
    }
}
