/*
 * Action that passes its state object on to HttpRequestHandler.completeRequestStream.
 */
package lib.common.net.cookie;

import app.threading.ParameterizedAction;

final class ForwardingConsumer extends ParameterizedAction
{
    @Override
    public final void execute(Object state)
    {
        HttpRequestHandler.completeRequestStream(state);
    }
}
