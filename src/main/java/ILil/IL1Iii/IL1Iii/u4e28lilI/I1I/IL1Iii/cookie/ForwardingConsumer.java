package ILil.IL1Iii.IL1Iii.u4e28lilI.I1I.IL1Iii.cookie;

import app.threading.ParameterizedAction;

final class ForwardingConsumer extends ParameterizedAction
{
    @Override
    public final void execute(Object state)
    {
        HttpRequestHandler.completeRequestStream(state);
    }
}
