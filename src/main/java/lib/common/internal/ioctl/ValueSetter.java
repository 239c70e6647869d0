package lib.common.internal.ioctl;

import thread.sched.ObjectAction;

/**
 * Completes a request that was still queued when the socket closed. finish gives every kind but
 * a plain receive an ObjectDisposedException.
 */
final class ValueSetter extends ObjectAction
{
    private final NativeSocket.AsyncResult request;

    /**
     * Only the queued request is kept; the owner argument is not used.
     */
    ValueSetter(NativeSocket.AsyncResult owner, NativeSocket.AsyncResult request)
    {
        this.request = request;
    }

    @Override
    public final void handle(Object arg)
    {
        this.request.finish();
    }
}
