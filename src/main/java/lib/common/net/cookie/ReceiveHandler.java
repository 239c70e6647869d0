/*
 * Node2 callback tied to one TransportSession when it is built; apply passes that session and the
 * awaiter to TransportSession.access$7700.
 */
package lib.common.net.cookie;

import app.array.Awaiter;
import app.array.Node2;

final class ReceiveHandler extends Node2
{

    private TransportSession session;
    
    ReceiveHandler(TransportSession session)
    {
        super();
        this.session = session;
    }

    @Override
    public final void apply(Awaiter awaiter)
    {
        TransportSession.access$7700(this.session, awaiter);
    }
}
