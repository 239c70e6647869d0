package lib.common.net.cookie;

import app.threading.ParameterizedAction;

/**
 * Builds the response of a file request on a worker thread; the state is the request's future.
 */
final class Row extends ParameterizedAction
{
    @Override
    public final void execute(Object state)
    {
        HttpRequestHandler.completeResponse(state);
    }
}
