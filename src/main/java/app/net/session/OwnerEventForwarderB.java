/*
 * Task that passes each dispatched event to BlockCipherCore.onSecondaryEvent, together with the
 * owner stored at construction, so that the owner receives the event.
 */
package app.net.session;

import flags.Pending;
import flags.TaskBase;

/**
 * Event forwarding class to owner object
 *
 */
final class OwnerEventForwarderB extends TaskBase {
    private BlockCipherCore owner;

    OwnerEventForwarderB(BlockCipherCore owner) {
        this.owner = owner;
    }

    @Override // flags.TaskBase
    public final void dispatch(Pending event) {
        BlockCipherCore.onSecondaryEvent(this.owner, event);
    }
}
