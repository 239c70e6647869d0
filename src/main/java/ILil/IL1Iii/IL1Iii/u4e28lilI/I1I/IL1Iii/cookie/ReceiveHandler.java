package ILil.IL1Iii.IL1Iii.u4e28lilI.I1I.IL1Iii.cookie;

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
